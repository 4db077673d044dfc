/*
 * Fetches a URL's whole body into memory; each execute opens and disconnects its own connection,
 * so one request object can be run again.
 */
package co.garrivik.oper.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET on HttpURLConnection. execute() blocks; enqueue() runs it on a new thread and calls back
 * onResponse with the body, or onFailure with the IOException (a status of 400 or more is one).
 */
public class HttpRequest {
    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A connect or read that takes over ten seconds throws, and in enqueue that reaches the
        // caller as onFailure.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            int code = conn.getResponseCode();
            // Error statuses throw before any body is read, so a response never holds an error
            // page.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new HttpResponse(out.toByteArray());
            }
        } finally {
            // Runs after try-with-resources has closed the stream, and also when the status check
            // throws.
            conn.disconnect();
        }
    }

    public void enqueue(final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(HttpRequest.this, e);
                    // The return keeps onResponse from also running after a failure.
                    return;
                }
                callback.onResponse(response);
            }
        }, "garrivik-http").start();
    }
}
