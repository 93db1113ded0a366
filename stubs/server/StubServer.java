// Stand-in for the servers the app reaches over HTTP and that can't be reached here: a host of M3U
// playlists and an Xtream panel. Serves on this machine only (127.0.0.1), from the files under
// stubs/data. By hand:  java stubs/server/StubServer.java [port] [data dir]   (defaults 8080, stubs/data)
//   GET /playlists/<file>                      the file stubs/data/playlists/<file>
//   GET /get.php?username=U&password=P[&type=m3u_plus]
//                                              an M3U of stubs/data/xtream/channels.txt when U:P is a
//                                              line of stubs/data/xtream/users.txt, else 401 as a panel refuses
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    private final HttpServer server;
    private final Path data;

    private StubServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/playlists/", this::playlist);
        server.createContext("/get.php", this::xtream);
        server.start();
    }

    /** Starts the server on [port] (0: a free one) with the files under [data]. */
    public static StubServer start(int port, Path data) throws IOException {
        return new StubServer(port, data);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void playlist(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/playlists/".length());
        Path file = data.resolve("playlists").resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(data.resolve("playlists")) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "audio/x-mpegurl", Files.readAllBytes(file));
    }

    private void xtream(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String user = query.getOrDefault("username", "") + ":" + query.getOrDefault("password", "");
        List<String> users = Files.readAllLines(data.resolve("xtream/users.txt"), StandardCharsets.UTF_8);
        if (!users.contains(user)) {
            send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // channels.txt: name|group|logo|stream path, one channel a line; streams are served by this host
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (String line : Files.readAllLines(data.resolve("xtream/channels.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f.length < 4) continue;
            m3u.append("#EXTINF:-1 tvg-name=\"").append(f[0]).append("\" tvg-logo=\"").append(f[2])
               .append("\" group-title=\"").append(f[1]).append("\",").append(f[0]).append('\n')
               .append(baseUrl()).append('/').append(f[3]).append('\n');
        }
        send(ex, 200, "audio/x-mpegurl", m3u.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/data").toAbsolutePath();
        StubServer s = start(port, dataDir);
        System.out.println("stub server on " + s.baseUrl() + " serving " + dataDir);
    }
}
