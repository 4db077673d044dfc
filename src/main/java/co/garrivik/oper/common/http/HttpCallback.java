package co.garrivik.oper.common.http;

import java.io.IOException;

/**
 * Result of an HttpRequest, called on the request's own thread, not the main thread.
 */
public interface HttpCallback {
    /**
     * Runs on the request's thread; views must be touched only after posting to the main thread.
     */
    void onFailure(HttpRequest request, IOException exception);

    void onResponse(HttpResponse response);
}
