/*
 * Stand-in for the event server that the app talks to; the real one can't be had. A small HTTP
 * server on the JDK's com.sun.net.httpserver, started as: java stubs/EventServer.java PORT DIR
 *   GET  /api/startup_weekend  the status text kept in DIR/startup_weekend.txt, read on each
 *                              request, or "comming soon" while there is none
 *   POST /api/register         a form (see README); stored as one line of DIR/registrations.txt,
 *                              answered "success", or "failure" with nothing stored when a
 *                              required field is empty or missing or the team is already
 *                              registered for that event
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;

public class EventServer {

    /** The fields that the app's form requires, and the event they are for. */
    static final String[] REQUIRED = {"event_name", "city", "college_name", "team", "m1", "email", "phone", "year"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Event server on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/startup_weekend", exchange -> {
            Path file = dir.resolve("startup_weekend.txt");
            String status = Files.exists(file) ? new String(Files.readAllBytes(file), UTF_8).trim() : "";
            reply(exchange, status.isEmpty() ? "comming soon" : status);
        });
        server.createContext("/api/register", exchange -> reply(exchange,
                register(dir.resolve("registrations.txt"), new String(exchange.getRequestBody().readAllBytes(), UTF_8))));
        server.start();
        return server;
    }

    static synchronized String register(Path file, String body) throws IOException {
        Map<String, String> form = parse(body);
        for (String field : REQUIRED) {
            if (form.getOrDefault(field, "").isEmpty()) return "failure";
        }
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file, UTF_8)) {
                Map<String, String> old = parse(line);
                if (old.get("event_name").equalsIgnoreCase(form.get("event_name")) && old.get("team").equalsIgnoreCase(form.get("team"))) return "failure";
            }
        }
        Files.write(file, (body + "\n").getBytes(UTF_8), CREATE, APPEND);
        return "success";
    }

    static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return fields;
    }

    static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
