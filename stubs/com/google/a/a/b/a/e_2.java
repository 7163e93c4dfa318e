// Stand-in for the Google API client's HTTP transport; no request leaves the process.
package com.google.a.a.b.a;

public class e_2 {
}
