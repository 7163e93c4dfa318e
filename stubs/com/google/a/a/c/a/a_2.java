// Stand-in for the Google API client's JSON factory; answers are built as objects, not parsed.
package com.google.a.a.c.a;

public class a_2 {
}
