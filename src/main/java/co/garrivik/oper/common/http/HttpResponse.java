package co.garrivik.oper.common.http;

/**
 * The whole body of a completed HTTP exchange.
 */
public class HttpResponse {
    /**
     * The whole body held in memory; an empty body gives an empty array, not null.
     */
    public final byte[] body;

    public HttpResponse(byte[] body) {
        this.body = body;
    }
}
