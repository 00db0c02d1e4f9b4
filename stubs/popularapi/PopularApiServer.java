/*
 * Stand-in for the Popular page's API, which can't be had here: an HTTP server on this machine
 * that serves the files of one folder, by default this one: games.json, the JSON array that the
 * Popular page asks for, and the cover images under covers/. Each request reads its file anew.
 *
 * Start it from the project folder, on the port of the popular_api_url setting:
 *     java stubs/popularapi/PopularApiServer.java [port] [folder]
 */
package popularapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PopularApiServer {
    public static final int PORT = 8765;

    private PopularApiServer() {
    }

    /**
     * Serves the files of the folder on the loopback address until stopped; a missing file is a 404.
     */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".json") ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/popularapi");
        start(port, folder);
        System.out.println("Serving " + folder + " on http://localhost:" + port + "/");
    }
}
