package co.garrivik.oper.common.http;

/**
 * A completed HTTP exchange: status code and the whole body.
 */
public class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
