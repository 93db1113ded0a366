// Stand-in for the servers the app reaches and that can't be reached here: a host of M3U
// playlists, an Xtream panel, the movie and sport APIs and a mail server. Serves on this machine only (127.0.0.1), from the files under
// stubs/data. By hand, with GreenMail on the class path (README):
//   java -cp <test class path> stubs/server/StubServer.java [port] [data dir]   (defaults 8080, stubs/data)
//   GET /playlists/<file>                      the file stubs/data/playlists/<file>
//   GET /get.php?username=U&password=P[&type=m3u_plus]
//                                              an M3U of stubs/data/xtream/channels.txt when U:P is a
//                                              line of stubs/data/xtream/users.txt, else 401 as a panel refuses
//   the movie API, from stubs/data/movies (genres.txt: id|name; movies.txt: id|title|genre ids|release
//   date|rating|votes|overview|trailer|country|cast as name:character;...), computed per request:
//   GET /authorize                             a JWT (unsigned) that expires in an hour
//   GET /3/genre/movie/list                    the genres
//   GET /3/discover/movie?with_genres&sort_by&page&primary_release_date.lte&vote_count.gte
//   GET /3/search/movie?query&page             titles containing the query, any case
//   GET /3/movie/{id}[?append_to_response=trailers]   one title with genres, countries, trailers
//   GET /3/movie/{id}/credits                  its cast
//   GET /posters/{id}.png                      a poster: one solid colour a title
//   an SMTP server (GreenMail, on a port of its own: smtpPort()) that takes the mail of the account
//   MAIL_USER / MAIL_PASSWORD and keeps what it receives (receivedMails())
//   the sport API, from stubs/data/sport/events.txt (id|sport id|league id|league|home|away|start in
//   minutes from now|status), soonest first, pages of SPORT_PAGE, computed per request:
//   POST /events/search?sport_id[&league_id]&status&date_start&date_end&page
//                                              events of the sport (and league) with that status whose
//                                              UTC start date lies between the two dates
//   POST /events/search-similar-name?name&sport_id&page&date
//                                              events of the sport whose name contains the text, any
//                                              case, starting on or after the date
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import javax.imageio.ImageIO;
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

/**
 * Answers the app's HTTP calls on the loopback address from flat text files that each handler
 * reads again on every request, so edits under stubs/data show without a restart. Each context
 * handler parses the raw query itself and replies through send. An embedded GreenMail SMTP server
 * runs beside it on a free port of its own until stop closes both.
 */
public final class StubServer {
    public static final String MAIL_USER = "support@iptv.test";
    public static final String MAIL_PASSWORD = "secret";

    private final HttpServer server;
    private final Path data;
    private final com.icegreen.greenmail.util.GreenMail mail = new com.icegreen.greenmail.util.GreenMail(
            new com.icegreen.greenmail.util.ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());

    private StubServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/playlists/", this::playlist);
        server.createContext("/get.php", this::xtream);
        server.createContext("/authorize", this::authorize);
        server.createContext("/3/", this::movies);
        server.createContext("/posters/", this::poster);
        server.createContext("/events/", this::sportEvents);
        server.start();
        mail.setUser(MAIL_USER, MAIL_USER, MAIL_PASSWORD);
        mail.start();
    }

    /** Starts the server on [port] (0: a free one) with the files under [data]. */
    public static StubServer start(int port, Path data) throws IOException {
        return new StubServer(port, data);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int smtpPort() {
        return mail.getSmtp().getPort();
    }

    /** The mails the SMTP server received, each as "subject\nreply-to\nto\ntext". */
    public List<String> receivedMails() throws Exception {
        List<String> mails = new ArrayList<>();
        for (jakarta.mail.internet.MimeMessage m : mail.getReceivedMessages()) {
            mails.add(m.getSubject() + "\n" + m.getReplyTo()[0] + "\n" + m.getAllRecipients()[0] + "\n" + String.valueOf(m.getContent()).trim());
        }
        return mails;
    }

    public void stop() {
        server.stop(0);
        mail.stop();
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

    /** Titles a page of the movie API holds; small, so a few titles already page. */
    static final int MOVIES_PAGE = 4;

    private void authorize(HttpExchange ex) throws IOException {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long exp = System.currentTimeMillis() / 1000 + 3600;
        // The header names HS256, but the third part is a fixed word and not the HMAC of the first
        // two parts that the JWT standard requires for HS256, so only a client that skips
        // signature checks accepts it. The exp claim holds epoch seconds one hour ahead.
        String jwt = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8)) + ".stub";
        send(ex, 200, "text/plain", jwt.getBytes(StandardCharsets.UTF_8));
    }

    private List<String[]> movieRows() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("movies/movies.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) rows.add(line.split("\\|", -1));
        }
        return rows;
    }

    private Map<String, String> genreNames() throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String line : Files.readAllLines(data.resolve("movies/genres.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f.length == 2) names.put(f[0], f[1]);
        }
        return names;
    }

    private void movies(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/3/genre/movie/list")) {
            StringBuilder json = new StringBuilder("{\"genres\":[");
            List<String> lines = Files.readAllLines(data.resolve("movies/genres.txt"), StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] f = line.split("\\|");
                if (f.length < 2) continue;
                if (json.charAt(json.length() - 1) != '[') json.append(',');
                json.append("{\"id\":").append(f[0]).append(",\"name\":").append(str(f[1])).append('}');
            }
            sendJson(ex, json.append("]}").toString());
        } else if (path.equals("/3/discover/movie") || path.equals("/3/search/movie")) {
            List<String[]> found = new ArrayList<>();
            String maxDate = q.get("primary_release_date.lte");
            int minVotes = Integer.parseInt(q.getOrDefault("vote_count.gte", "0"));
            String query = q.getOrDefault("query", "").toLowerCase();
            List<String> genres = q.containsKey("with_genres") ? Arrays.asList(q.get("with_genres").split(",")) : List.of();
            for (String[] m : movieRows()) {
                if (path.endsWith("search/movie")) {
                    if (query.isEmpty() || !m[1].toLowerCase().contains(query)) continue;
                } else {
                    if (maxDate != null && m[3].compareTo(maxDate) > 0) continue;
                    if (Integer.parseInt(m[5]) < minVotes) continue;
                    if (!Arrays.asList(m[2].split(",")).containsAll(genres)) continue;
                }
                found.add(m);
            }
            String sort = q.getOrDefault("sort_by", "");
            Comparator<String[]> order = sort.startsWith("vote_average")
                    ? Comparator.comparingDouble(m -> Double.parseDouble(m[4]))
                    : Comparator.comparing(m -> m[3]);
            if (sort.startsWith("vote_average") || sort.startsWith("primary_release_date")) {
                found.sort(sort.endsWith(".desc") ? order.reversed() : order);
            }
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int pages = Math.max(1, (found.size() + MOVIES_PAGE - 1) / MOVIES_PAGE);
            StringBuilder json = new StringBuilder("{\"page\":" + page + ",\"total_pages\":" + pages + ",\"total_results\":" + found.size() + ",\"results\":[");
            for (int i = (page - 1) * MOVIES_PAGE; i < Math.min(found.size(), page * MOVIES_PAGE); i++) {
                if (json.charAt(json.length() - 1) != '[') json.append(',');
                json.append(title(found.get(i), false));
            }
            sendJson(ex, json.append("]}").toString());
        } else if (path.matches("/3/movie/[^/]+(/credits)?")) {
            String id = path.split("/")[3];
            String[] movie = movieRows().stream().filter(m -> m[0].equals(id)).findFirst().orElse(null);
            if (movie == null) {
                send(ex, 404, "application/json", "{\"status_message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/credits")) {
                // The crew list is always empty here, and every profile_path is null.
                StringBuilder json = new StringBuilder("{\"id\":" + id + ",\"crew\":[],\"cast\":[");
                String[] cast = movie[9].isEmpty() ? new String[0] : movie[9].split(";");
                for (int i = 0; i < cast.length; i++) {
                    String[] c = cast[i].split(":", 2);
                    if (i > 0) json.append(',');
                    // Cast ids are the movie id followed by the cast index, so movie 12's first
                    // actor gets 120 and its second gets 121.
                    json.append("{\"id\":").append(id).append(i).append(",\"name\":").append(str(c[0]))
                        .append(",\"character\":").append(str(c.length > 1 ? c[1] : "")).append(",\"profile_path\":null}");
                }
                sendJson(ex, json.append("]}").toString());
            } else {
                sendJson(ex, title(movie, "trailers".equals(q.get("append_to_response"))));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A title as the API sends it; the whole title adds genre names, countries and, asked for, trailers. */
    private String title(String[] m, boolean trailers) throws IOException {
        StringBuilder json = new StringBuilder("{\"id\":" + m[0] + ",\"title\":" + str(m[1]) + ",\"overview\":" + str(m[6])
                + ",\"release_date\":" + str(m[3]) + ",\"vote_average\":" + m[4] + ",\"vote_count\":" + m[5]
                + ",\"poster_path\":\"/" + m[0] + ".png\",\"genre_ids\":[" + m[2] + "]");
        Map<String, String> names = genreNames();
        json.append(",\"genres\":[");
        String[] ids = m[2].split(",");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(ids[i]).append(",\"name\":").append(str(names.getOrDefault(ids[i], ids[i]))).append('}');
        }
        json.append("],\"production_countries\":[{\"name\":").append(str(m[8])).append("}]");
        if (trailers) {
            json.append(",\"trailers\":{\"youtube\":[");
            if (!m[7].isEmpty()) json.append("{\"source\":").append(str(m[7])).append(",\"type\":\"Trailer\"}");
            json.append("]}");
        }
        return json.append('}').toString();
    }

    private void poster(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/posters/".length()).replace(".png", "");
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        // Each poster is a 40 by 60 block of one colour whose hue comes from the id's hash, so an
        // id always gets the same colour rather than artwork.
        Color colour = Color.getHSBColor((Math.abs(id.hashCode()) % 360) / 360f, 0.5f, 0.8f);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 60; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static final int SPORT_PAGE = 5;

    private void sportEvents(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean byName = path.equals("/events/search-similar-name");
        if (!byName && !path.equals("/events/search") || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, "application/json", "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.time.format.DateTimeFormatter utc = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0);
        List<String[]> found = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("sport/events.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f.length < 8) continue;
            // Start times are rebuilt on each request from the current UTC time plus the file's
            // minute offset, so an event never drifts into the past as a real fixture would; an
            // offset of -90 read at 12:00 UTC gives 10:30 that day.
            String start = now.plusMinutes(Long.parseLong(f[6])).format(utc);
            String day = start.substring(0, 10);
            String name = f[4] + " - " + f[5];
            if (q.containsKey("sport_id") && !f[1].equals(q.get("sport_id"))) continue;
            if (byName) {
                if (!name.toLowerCase().contains(q.getOrDefault("name", "").toLowerCase())) continue;
                if (q.containsKey("date") && day.compareTo(q.get("date")) < 0) continue;
            } else {
                if (q.containsKey("league_id") && !f[2].equals(q.get("league_id"))) continue;
                if (q.containsKey("status") && !Arrays.asList(q.get("status").split(",")).contains(f[7])) continue;
                if (q.containsKey("date_start") && day.compareTo(q.get("date_start")) < 0) continue;
                if (q.containsKey("date_end") && day.compareTo(q.get("date_end")) > 0) continue;
            }
            found.add(new String[]{f[0], f[1], f[2], f[3], f[4], f[5], start, f[7], name});
        }
        found.sort(Comparator.comparing(e -> e[6]));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int pages = Math.max(1, (found.size() + SPORT_PAGE - 1) / SPORT_PAGE);
        int from = (page - 1) * SPORT_PAGE, to = Math.min(found.size(), page * SPORT_PAGE);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = from; i < to; i++) {
            String[] e = found.get(i);
            if (i > from) json.append(',');
            // Scores, section and round info are always empty objects. Team ids are the event id
            // followed by 1 or 2, so event 7 gives home team 71 and away team 72, where a live
            // feed would carry real ids and scores.
            json.append("{\"id\":").append(e[0]).append(",\"sport_id\":").append(e[1]).append(",\"league_id\":").append(e[2])
                .append(",\"name\":").append(str(e[8])).append(",\"slug\":").append(str(e[8].toLowerCase().replace(' ', '-')))
                .append(",\"status\":").append(str(e[7])).append(",\"status_more\":\"\",\"start_at\":").append(str(e[6]))
                .append(",\"home_team_id\":").append(e[0]).append("1,\"away_team_id\":").append(e[0]).append('2')
                .append(",\"home_team\":{\"id\":").append(e[0]).append("1,\"name\":").append(str(e[4]))
                .append("},\"away_team\":{\"id\":").append(e[0]).append("2,\"name\":").append(str(e[5]))
                .append("},\"home_score\":{},\"away_score\":{},\"league\":{\"id\":").append(e[2]).append(",\"sport_id\":").append(e[1])
                .append(",\"name\":").append(str(e[3])).append("},\"challenge_id\":").append(e[2]).append(",\"challenge\":{\"id\":").append(e[2])
                .append("},\"season_id\":").append(e[2]).append(",\"season\":{\"id\":").append(e[2])
                .append("},\"section\":{},\"round_info\":{},\"sport\":{\"id\":").append(e[1])
                .append("},\"event_data_change\":\"\",\"cards_code\":\"\",\"referee_id\":null,\"status_lineup\":null}");
        }
        json.append("],\"meta\":{\"current_page\":").append(page).append(",\"last_page\":").append(pages)
            .append(",\"per_page\":").append(SPORT_PAGE).append(",\"from\":").append(from + 1).append(",\"to\":").append(to).append("}}");
        sendJson(ex, json.toString());
    }

    private static String str(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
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
        System.out.println("stub server on " + s.baseUrl() + " serving " + dataDir + ", SMTP on 127.0.0.1:" + s.smtpPort());
    }
}
