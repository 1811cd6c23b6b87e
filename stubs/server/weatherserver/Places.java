// Stand-in for the Weather Underground service, for this app's runs and tests:
// the places of the data file, their lookup, and the metric-to-imperial conversions.
package weatherserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The data file's places (each a JSON object, see sample-places.json) and helpers to read them. */
final class Places {
    private static final Pattern LAT_LON = Pattern.compile("(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)");

    private final List<Map<String, Object>> all;

    private Places(List<Map<String, Object>> all) { this.all = all; }

    @SuppressWarnings("unchecked")
    static Places load(File file) throws IOException {
        Object root = Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return new Places(list((Map<String, Object>) root, "places"));
    }

    /** By id (zmw:...) or name, case-insensitive; "lat,lon" gives the nearest place. Null if none. */
    Map<String, Object> find(String query) {
        String q = query.trim();
        Matcher m = LAT_LON.matcher(q);
        if (m.matches()) return nearest(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
        for (Map<String, Object> p : all) {
            if (str(p, "id").equalsIgnoreCase(q) || str(p, "name").equalsIgnoreCase(q)) return p;
        }
        return null;
    }

    /** Places whose name contains the text, case-insensitive. */
    List<Map<String, Object>> nameContains(String text) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : all) {
            if (str(p, "name").toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) found.add(p);
        }
        return found;
    }

    private Map<String, Object> nearest(double lat, double lon) {
        Map<String, Object> best = null;
        double bestKm = Double.MAX_VALUE;
        for (Map<String, Object> p : all) {
            double km = distanceKm(lat, lon, num(p, "latitude"), num(p, "longitude"));
            if (km < bestKm) { bestKm = km; best = p; }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    // ---- reading a place's JSON object ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof Map)) throw new IllegalArgumentException("data: missing object '" + key + "'");
        return (Map<String, Object>) v;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof List)) throw new IllegalArgumentException("data: missing list '" + key + "'");
        return (List<Map<String, Object>>) v;
    }

    static double num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof Number)) throw new IllegalArgumentException("data: missing number '" + key + "'");
        return ((Number) v).doubleValue();
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof String)) throw new IllegalArgumentException("data: missing text '" + key + "'");
        return (String) v;
    }

    // ---- metric to imperial, and number formats ----

    static double cToF(double c) { return c * 9 / 5 + 32; }
    static double kphToMph(double kph) { return kph / 1.609344; }
    static double mmToIn(double mm) { return mm / 25.4; }
    static double cmToIn(double cm) { return cm / 2.54; }
    static double mbToInHg(double mb) { return mb * 0.0295300; }
    static double kmToMi(double km) { return km / 1.609344; }

    /** 16-point compass name of a wind direction in degrees. */
    static String compass(double degrees) {
        String[] names = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        return names[(int) Math.round(((degrees % 360) + 360) % 360 / 22.5) % 16];
    }

    /** Rounded to a number of decimals, as a JSON number. */
    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    /** Fixed decimals, e.g. fix(29.9, 2) = "29.90". */
    static String fix(double v, int decimals) { return String.format(Locale.US, "%." + decimals + "f", round(v, decimals) + 0.0); }

    /** Rounded to a whole number, e.g. "12". */
    static String whole(double v) { return Long.toString(Math.round(v)); }

    /** One decimal at most, without trailing zeros, e.g. "1.2" or "0". */
    static String plain(double v) { return BigDecimal.valueOf(round(v, 1)).stripTrailingZeros().toPlainString(); }
}
