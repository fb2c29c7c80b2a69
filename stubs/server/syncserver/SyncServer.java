/**
 * A small working replacement for the app's sync server, which cannot be had. It listens on this
 * machine only and keeps data per user (the user hash) in memory:
 * POST /user/save   form fields hash, email, data: stores the data under the hash;
 * POST /user/delete form fields hash, email: deletes that user's data.
 * Both answer with the JSON of the app's LoginResponse: {"status": ..., "email": ...}, status being
 * "saved", "deleted" or "not_found". Start: java stubs/server/syncserver/SyncServer.java PORT
 */
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncServer {

    public final Map<String, String> data = new ConcurrentHashMap<>();
    public final HttpServer server;

    public SyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/save", exchange -> {
            Map<String, String> form = readForm(exchange);
            data.put(form.getOrDefault("hash", ""), form.getOrDefault("data", ""));
            answer(exchange, "saved", form);
        });
        server.createContext("/user/delete", exchange -> {
            Map<String, String> form = readForm(exchange);
            boolean had = data.remove(form.getOrDefault("hash", "")) != null;
            answer(exchange, had ? "deleted" : "not_found", form);
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String status, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "").replace("\\", "\\\\").replace("\"", "\\\"");
        byte[] json = ("{\"status\":\"" + status + "\",\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    public static void main(String[] args) throws IOException {
        SyncServer syncServer = new SyncServer(Integer.parseInt(args[0]));
        System.out.println("Sync server on http://localhost:" + syncServer.getPort() + "/");
    }
}
