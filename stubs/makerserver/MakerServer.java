/*
 * Stand-in for the maker's server: one small HTTP server on this machine (localhost, a free
 * port per run). GET /<path> answers the file stubs/makerserver/<path>, or the text given to
 * serve(path, text); /ad_config.json is sent in the config's transfer encoding (Base64 of the
 * UTF-8 bytes XORed with the config key), the rest as it is.
 */
package makerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MakerServer {
    public static final String CONFIG_KEY = "garrivik";
    private static final File DIR = new File("stubs/makerserver");

    private final HttpServer server;
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();

    private MakerServer(HttpServer server) {
        this.server = server;
    }

    public static MakerServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final MakerServer maker = new MakerServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                maker.answer(exchange);
            }
        });
        http.start();
        return maker;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void serve(String path, String text) {
        served.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = served.get(path);
        File file = new File(DIR, path);
        if (body == null && !path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body != null && path.equals("ad_config.json")) {
            body = Base64.getEncoder().encode(xor(body));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] key = CONFIG_KEY.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
