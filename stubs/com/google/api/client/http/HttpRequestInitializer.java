// Stand-in for the Google API client's HTTP request initializer.
package com.google.api.client.http;

import java.io.IOException;

public interface HttpRequestInitializer {
    void initialize(HttpRequest request) throws IOException;
}
