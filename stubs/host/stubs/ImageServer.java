// Stand-in for the image server http://images.example/, which can't be had here: a small file
// server for the folder stubs/images (pictures, thumbnails, images.json and apps.json). Runs and
// tests point the app at it with the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort, so
// a request arrives as "GET http://images.example/<path>" and <path> is served from the folder.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ImageServer {
    private static HttpServer server;

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            File file = new File("stubs/images", exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }
}
