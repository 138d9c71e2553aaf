/*
 * Stand-in for the app maker's backend server, which cannot be had. It answers the endpoints that
 * the app's Retrofit API interfaces declare, from the data files beside it, and keeps what it is
 * sent. JDK only:
 *
 *     java stubs/server/Server.java [port [dir]]      (port 8686, dir stubs/server by default)
 *
 * dir/endpoints.txt lists one endpoint a line: METHOD PATH RESPONSE [STATUS [CONTENT-TYPE]].
 * RESPONSE is a file under dir (its text "{{server}}" becomes http://<host:port>/ of the request)
 * or a folder ending in "/" whose files are served for a PATH ending in "/*". The body of every
 * POST or PUT is appended to dir/received/<path>.log with the time it came.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class Server {

    static final class Endpoint {
        final String method;
        final String path;
        final String response;
        final int status;
        final String contentType;

        Endpoint(String[] f) {
            method = f[0].toUpperCase();
            path = f[1];
            response = f[2];
            status = f.length > 3 ? Integer.parseInt(f[3]) : 200;
            contentType = f.length > 4 ? f[4] : null;
        }

        boolean matches(String m, String p) {
            if (!method.equals(m)) {
                return false;
            }
            return path.endsWith("/*") ? p.startsWith(path.substring(0, path.length() - 1)) : path.equals(p);
        }
    }

    private final Path dir;
    private final List<Endpoint> endpoints = new ArrayList<>();

    Server(Path dir) throws IOException {
        this.dir = dir.toAbsolutePath().normalize();
        for (String line : Files.readAllLines(this.dir.resolve("endpoints.txt"), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                endpoints.add(new Endpoint(line.split("\\s+")));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        Server server = new Server(dir);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ serving " + server.dir);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0 || method.equals("POST") || method.equals("PUT")) {
                keep(path, exchange, body);
            }
            System.out.println(method + " " + exchange.getRequestURI() + " (" + body.length + " bytes)");
            Endpoint endpoint = null;
            for (Endpoint e : endpoints) {
                if (e.matches(method, path)) {
                    endpoint = e;
                    break;
                }
            }
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + method + " " + path + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = dir.resolve(endpoint.response);
            if (endpoint.response.endsWith("/")) {
                String rest = path.substring(endpoint.path.length() - 1);
                file = file.resolve(rest).normalize();
                if (!file.startsWith(dir.resolve(endpoint.response).normalize())) {
                    send(exchange, 403, "text/plain", new byte[0]);
                    return;
                }
            }
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", ("no file " + file + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] content = Files.readAllBytes(file);
            String type = endpoint.contentType != null ? endpoint.contentType : contentType(file);
            if (type.startsWith("application/json") || type.startsWith("text/")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String server = "http://" + (host != null ? host : "127.0.0.1") + "/";
                content = new String(content, StandardCharsets.UTF_8).replace("{{server}}", server).getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, endpoint.status, type, content);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void keep(String path, HttpExchange exchange, byte[] body) throws IOException {
        Path received = dir.resolve("received");
        Files.createDirectories(received);
        String name = path.replaceAll("^/+", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String head = "--- " + Instant.now() + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " " + exchange.getRequestHeaders().getFirst("Content-Type") + "\n";
        synchronized (this) {
            OutputStream out = Files.newOutputStream(received.resolve(name + ".log"),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            try {
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.write('\n');
            } finally {
                out.close();
            }
        }
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (name.endsWith(".txt") || name.endsWith(".html")) {
            return "text/" + (name.endsWith(".html") ? "html" : "plain") + "; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            out.close();
        }
        exchange.close();
    }
}
