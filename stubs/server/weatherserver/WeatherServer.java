// Stand-in for the Weather Underground service, for this app's runs and tests:
// a local HTTP server (JDK only) that the app reaches through the JVM's http proxy setting.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the requests of the app and its weather library (the routes are in route and api), routed by the
 * host and path of the absolute request URI: api.wunderground.com (weather features, almanac,
 * radar and satellite images), autocomplete.wunderground.com, icons.wxug.com (condition icons)
 * and icons.wunderground.com (webcam images). Every answer is computed from a data file of places.
 */
public final class WeatherServer {
    private static final String ERROR =
            "{\"response\":{\"error\":{\"type\":\"querynotfound\",\"description\":\"No cities match your search query\"}}}";

    private final HttpServer http;
    private final ExecutorService threads;
    private final Places places;

    private WeatherServer(HttpServer http, ExecutorService threads, Places places) {
        this.http = http;
        this.threads = threads;
        this.places = places;
    }

    /** Loads the data file and serves on 127.0.0.1:port (0 = any free port). */
    public static WeatherServer start(int port, File dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Places places = Places.load(dataFile);
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "weatherserver");
            t.setDaemon(true);
            return t;
        });
        WeatherServer server = new WeatherServer(http, threads, places);
        http.createContext("/", server::handle);
        http.setExecutor(threads);
        http.start();
        return server;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Arguments: port [dataFile]; the data defaults to stubs/server/sample-places.json. Prints the port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/sample-places.json");
        WeatherServer server = start(port, data);
        System.out.println(server.getPort());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** An HTTP answer. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(String text) { return new Reply(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8)); }
        static Reply png(byte[] bytes) { return new Reply(200, "image/png", bytes); }
        static Reply notFound() { return new Reply(404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8)); }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String header = exchange.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.replaceFirst(":\\d+$", "");
        }
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String query = uri.getRawQuery();
        switch (host.toLowerCase(Locale.ROOT)) {
            case "api.wunderground.com":
                return path.startsWith("/api/") ? api(path, query) : Reply.notFound();
            case "autocomplete.wunderground.com":
                return path.equals("/aq") ? autocomplete(param(query, "query")) : Reply.notFound();
            case "icons.wxug.com": {
                // The file extension is dropped and a PNG is always returned, even for a name
                // ending in ".gif"; the real icon set is served as GIF images.
                String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
                return Reply.png(Png.icon(name, 50));
            }
            case "icons.wunderground.com":
                return Reply.png(Png.webcam(320, 240));
            default:
                return Reply.notFound();
        }
    }

    /** /api/<key>/<feature>[/<feature>...][/lang:XX]/q/<place>.json, /api/<key>/almanac/<place>.json and the images. */
    private Reply api(String path, String query) {
        List<String> segs = Arrays.asList(path.substring("/api/".length()).split("/", -1));
        List<String> rest = segs.subList(1, segs.size()); // after the key
        if (rest.size() == 2 && rest.get(1).startsWith("image.")) {
            // Only width and height are read here, and a missing, unreadable or out-of-range value
            // (outside 1 to 2000) becomes 300. The real radar and satellite images also take
            // parameters such as the centre and radius, and this stub ignores them.
            int w = size(param(query, "width"), 300), h = size(param(query, "height"), 300);
            if (rest.get(0).equals("radar")) return Reply.png(Png.radar(w, h));
            if (rest.get(0).equals("satellite")) return Reply.png(Png.satellite(w, h));
        }
        int q = rest.indexOf("q");
        List<String> features = new ArrayList<>();
        String place;
        if (q >= 0) {
            // Settings such as lang:XX are dropped, so every answer is built from the data file as
            // it is. The real service would translate the text into the requested language.
            for (String f : rest.subList(0, q)) if (!f.contains(":")) features.add(f); // lang:XX and other settings
            place = String.join("/", rest.subList(q + 1, rest.size()));
        } else if (rest.size() == 2 && rest.get(0).equals("almanac")) {
            features.add("almanac");
            place = rest.get(1);
        } else {
            return Reply.json(ERROR);
        }
        if (features.isEmpty() || !place.endsWith(".json")) return Reply.json(ERROR);
        Map<String, Object> p;
        try {
            p = places.find(URLDecoder.decode(place.substring(0, place.length() - ".json".length()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException badEscape) {
            p = null;
        }
        if (p == null) return Reply.json(ERROR);

        Map<String, Object> answer = Features.o(); // one member per requested feature
        for (String f : features) {
            if (f.equals("conditions")) answer.put("current_observation", Features.conditions(p));
            else if (f.equals("forecast")) answer.put("forecast", Features.forecast(p, 4));
            else if (f.equals("forecast10day")) answer.put("forecast", Features.forecast(p, 10));
            else if (f.equals("astronomy")) Features.astronomy(p, answer);
            else if (f.equals("hourly10day")) answer.put("hourly_forecast", Features.hourly(p));
            else if (f.equals("webcams")) answer.put("webcams", Features.webcams(p));
            else if (f.equals("geolookup")) answer.put("location", Features.geolookup(p));
            else if (f.equals("almanac")) answer.put("almanac", Features.almanac(p));
            else if (f.matches("history_\\d{8}")) {
                LocalDate day;
                try {
                    day = LocalDate.parse(f.substring("history_".length()), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (RuntimeException badDate) {
                    return Reply.json(ERROR);
                }
                answer.put("history", Features.history(p, day));
            } else {
                return Reply.json(ERROR);
            }
        }
        return Reply.json(Json.write(answer));
    }

    private Reply autocomplete(String text) {
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> p : places.nameContains(text == null ? "" : text)) results.add(Features.autocompleteEntry(p));
        return Reply.json(Json.write(Features.o("RESULTS", results)));
    }

    /** A decoded query parameter, or null. */
    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException badEscape) {
                    return null;
                }
            }
        }
        return null;
    }

    private static int size(String value, int fallback) {
        try {
            int v = Integer.parseInt(value.trim());
            return v >= 1 && v <= 2000 ? v : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
