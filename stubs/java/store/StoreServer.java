/*
 * Stand-in for the app store's update-check service, the server UpdateCheckThread asks at
 * SERVER_URL_CHECK (preference "update_server_url"). It answers
 * GET /stub/stubUpdateCheck.as?appId=<package>&versionCode=<n>&... with the XML UpdateCheckThread
 * parses: <appId> then <resultCode>, 0 when the catalogue does not list the app, 1 when the
 * catalogue's latest version code is not newer than versionCode, 2 when it is newer.
 * The catalogue is a file of "<package>=<latest version code>" lines, read on every request.
 * Run: java stubs/java/store/StoreServer.java <port> <catalogue-file>   (port 0 takes a free one)
 */
package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StoreServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("StoreServer on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves on the loopback address until stopped; port 0 takes a free port. */
    public static HttpServer start(int port, Path catalogue) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stub/stubUpdateCheck.as", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            Properties latest = new Properties();
            try (Reader reader = Files.newBufferedReader(catalogue)) {
                latest.load(reader);
            }
            String appId = query.getOrDefault("appId", "");
            String latestCode = latest.getProperty(appId);
            int status = 200;
            String body;
            try {
                int resultCode = latestCode == null ? 0
                        : Integer.parseInt(latestCode.trim())
                                > Integer.parseInt(query.getOrDefault("versionCode", "")) ? 2 : 1;
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><appId>" + appId
                        + "</appId><resultCode>" + resultCode + "</resultCode></result>\n";
            } catch (NumberFormatException e) {
                status = 400;
                body = "bad version code: " + e.getMessage() + "\n";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    status == 200 ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
