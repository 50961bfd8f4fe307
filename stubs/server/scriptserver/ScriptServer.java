// Stand-in for the script server that WebService calls, which cannot be had here: a small HTTP
// server on 127.0.0.1 that answers POST macros/s/{id}/exec from stubs/server/data.json, in place
// of the deployment's spreadsheet. "ads" gets the ads config, "s=<sheet>" that sheet's items and
// "url" the delok list; another deployment id or path gets 404.
package scriptserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class ScriptServer {
    private final JsonObject data;
    private final HttpServer server;

    /** Starts on the given port of 127.0.0.1, or on a free one for 0. */
    public ScriptServer(int port) throws IOException {
        // The path is relative, so the data file is found only when run from the project root.
        this(port, Paths.get("stubs/server/data.json"));
    }

    /** The same, answering from another data file. */
    public ScriptServer(int port, Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Binds to loopback only. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every path reaches answer, which sends 404 for any request it cannot serve.
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL to give to Retrofit. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = "/macros/s/" + data.get("id").getAsString() + "/exec";
        JsonElement body = null;
        // A method other than POST, or another path, gets a 404.
        if ("POST".equals(exchange.getRequestMethod())
                && path.equals(exchange.getRequestURI().getPath())) {
            body = reply(query(exchange.getRequestURI().getRawQuery()));
        }
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // A length of -1 means no body. A 200 always carries JSON, which is never empty.
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement reply(Map<String, String> query) {
        // "ads" wins over "s" and "url" when a query has more than one.
        if (query.containsKey("ads")) {
            return data.get("ads");
        }
        JsonObject reply = new JsonObject();
        if (query.containsKey("s")) {
            // An unknown sheet still gets a 200, but with {} and no "items".
            JsonElement items = data.getAsJsonObject("sheets").get(query.get("s"));
            if (items != null) {
                reply.add("items", items);
            }
            return reply;
        }
        if (query.containsKey("url")) {
            reply.add("delok", data.get("delok"));
            return reply;
        }
        return null;
    }

    /**
     * A key without "=" maps to "", and a repeated key keeps its last value. For example,
     * "s=2&ads" gives {s: "2", ads: ""}.
     */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // URLDecoder also turns "+" into a space.
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }
}
