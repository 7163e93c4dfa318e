// Stand-in for the Google API client's HTTP transport; no request leaves the process.
package com.google.api.client.http.javanet;

public class NetHttpTransport {
}
