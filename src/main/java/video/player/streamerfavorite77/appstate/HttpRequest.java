/*
 * Downloads a URL with one GET and returns the body as a UTF-8 string, turning any failure into an
 * empty string.
 */
package video.player.streamerfavorite77.appstate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain GET request. fetch returns the response body, or "" when the request fails.
 */
public class HttpRequest {
    private String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Five-second limits on connecting and on each read stop a stalled server from
            // blocking the caller's thread indefinitely.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            // Decoding once, after all chunks are in, means a multibyte character split across two
            // 4096-byte reads still decodes correctly.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL, a timeout or an HTTP error status (getInputStream throws for those) all
            // end here, so a caller cannot tell a failure from an empty body.
            return "";
        }
    }
}
