/*
 * Stand-in for the app's backend server, which can't be had here. It serves the data version and
 * the data from a JSON data file that it ships (stubs/backend/data.json, or the file that the
 * system property backend.data names), and records the activation counters that the app posts,
 * answering each with what it recorded and printing a line for it. It serves the banner pictures
 * from the images folder beside the data file at /images/NAME, 404 for a name it has no file for.
 * It keeps the paths asked for. It listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackendServer {

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> counters = Collections.synchronizedList(new ArrayList<>());

    /** Starts serving the data file on 127.0.0.1; port 0 takes a free port. */
    public BackendServer(int port) throws IOException {
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        JsonObject data = GSON.fromJson(Files.readString(Paths.get(file)), JsonObject.class);
        Path images = Paths.get(file).resolveSibling("images");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/images/", exchange -> {
            Path image = images.resolve(exchange.getRequestURI().getPath().substring("/images/".length()));
            if (Files.isRegularFile(image)) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(image.toString()), Files.readAllBytes(image));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/api/version", exchange -> send(exchange, data.get("version").toString()));
        server.createContext("/api/data", exchange -> send(exchange, data.toString()));
        server.createContext("/api/counter", exchange -> {
            JsonObject counter = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), JsonObject.class);
            counters.add(counter);
            System.out.println("backend: counter " + counter);
            send(exchange, counter.toString());
        });
        server.start();
    }

    /** The address to give the app as its api.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
