// Stand-in for the app's API server (http://api.example/), run inside the test or start JVM.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's API server (the host the code calls as http://api.example/). It runs on
 * a free loopback port inside the test or start JVM and serves from seed.json, which it keeps in
 * memory and changes as requests come in. The app reaches it unchanged through the JVM's proxy
 * settings (http.proxyHost / http.proxyPort), which start() sets.
 */
public final class ApiServer {

    /** One endpoint: answers a JSONObject, a JSONArray, a String, a byte[] (a PNG) or a URI (a redirect). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A request with its query and form parameters merged. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.length() == 0 ? fallback : value;
        }

        public long longParam(String name, long fallback) {
            try {
                return Long.parseLong(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static ApiServer shared;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** The live data, loaded from seed.json; endpoints read and change it. */
    public JSONObject data;
    /** The paths asked since the last reset, in order. */
    public final List<String> requests = new ArrayList<String>();

    private ApiServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
    public static synchronized ApiServer start() {
        if (shared == null) {
            try {
                shared = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        return shared;
    }

    /** Stops answering, as when the network is down; start() brings a new server up. */
    public static synchronized void stop() {
        if (shared != null) {
            shared.http.stop(0);
            shared = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Goes back to the seed data and the endpoints' own answers. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            requests.clear();
            routes.clear();
            route("/image/", request -> placeholderPng(request.path));
            FeedRoutes.register(this);
            ListRoutes.register(this);
            DetailRoutes.register(this);
            CommentRoutes.register(this);
            MonitorRoutes.register(this);
            AuthRoutes.register(this);
            UgcRoutes.register(this);
            VoteRoutes.register(this);
            PublishRoutes.register(this);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** Registers an endpoint; a path ending in '/' also answers everything below it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route == null && !path.endsWith("/")) {
            route = routes.get(path + "/");
        }
        for (String prefix = path; route == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/', prefix.length() - 2) + 1);
            route = routes.get(prefix);
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseParams(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        Route route = find(request.path);
        synchronized (this) {
            requests.add(request.path);
        }
        try {
            Object result;
            if (route == null) {
                status = 404;
                result = new JSONObject().put("message", "error").put("reason", "no such endpoint");
            } else {
                synchronized (this) {
                    result = route.handle(request);
                }
            }
            if (result instanceof java.net.URI) {
                status = 302;
                exchange.getResponseHeaders().set("Location", result.toString());
                out = new byte[0];
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                contentType = "image/png";
            } else {
                out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"message\":\"error\",\"reason\":" + JSONObject.quote(String.valueOf(e)) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The usual envelope of a successful answer. */
    public static JSONObject success(Object data) throws Exception {
        return new JSONObject().put("message", "success").put("data", data);
    }

    public static JSONObject failure(String reason) throws Exception {
        return new JSONObject().put("message", "error").put("reason", reason);
    }

    /** The first object of an array of the seed data whose field equals value, or null. */
    public JSONObject findBy(String array, String field, long value) {
        JSONArray items = data.optJSONArray(array);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optLong(field) == value) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    /** The index of value in an array of ids (null: none), or -1. */
    static int indexOf(JSONArray values, long value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optLong(i) == value) {
                return i;
            }
        }
        return -1;
    }

    /** A 64x64 solid PNG whose colour follows the requested name. */
    static byte[] placeholderPng(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int row = 0; row < size; row++) {
            for (int x = 0; x < size; x++) {
                int at = row * (size * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[raw.length + 64];
        int packedLength = deflater.deflate(packed);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}, 13);
        chunk(png, "IDAT", packed, packedLength);
        chunk(png, "IEND", new byte[0], 0);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data, int length) throws IOException {
        byte[] head = new byte[] {(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
        png.write(head);
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        png.write(name);
        png.write(data, 0, length);
        crc.update(name);
        crc.update(data, 0, length);
        long value = crc.getValue();
        png.write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
