// Stand-in for the Google API client's HTTP request; nothing on it is used.
package com.google.api.client.http;

public class HttpRequest {
}
