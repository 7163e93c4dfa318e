// Stand-in for the Google API client's JSON factory; answers are built as objects, not parsed.
package com.google.api.client.json.jackson2;

public class JacksonFactory {
}
