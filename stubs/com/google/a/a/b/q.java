// Stand-in for the Google API client's HTTP request initializer.
package com.google.a.a.b;

import java.io.IOException;

public interface q {
    void a(o request) throws IOException;
}
