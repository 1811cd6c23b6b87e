// Stand-in for the Weather Underground service, for this app's runs and tests:
// builds each API feature's JSON member from a place of the data file
// (stubs/server/sample-places.json; its "about" lists the keys).
package weatherserver;

import static weatherserver.Places.cToF;
import static weatherserver.Places.cmToIn;
import static weatherserver.Places.compass;
import static weatherserver.Places.fix;
import static weatherserver.Places.kmToMi;
import static weatherserver.Places.kphToMph;
import static weatherserver.Places.list;
import static weatherserver.Places.mbToInHg;
import static weatherserver.Places.mmToIn;
import static weatherserver.Places.num;
import static weatherserver.Places.obj;
import static weatherserver.Places.plain;
import static weatherserver.Places.round;
import static weatherserver.Places.str;
import static weatherserver.Places.whole;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Every value is computed from the place's metric data and the current clock in its time zone. */
final class Features {
    private static final String ICONS = "http://icons.wxug.com/i/c/k/";
    /** Weather Underground's condition codes by icon name ("nt_" stripped). */
    private static final String FCTCODES = "clear 1 sunny 1 mostlysunny 2 partlycloudy 2 mostlycloudy 3 partlysunny 3 cloudy 4"
            + " hazy 5 fog 6 chancerain 12 rain 13 chancetstorms 14 tstorms 15 chanceflurries 16 flurries 16"
            + " chancesnow 20 snow 21 chancesleet 22 sleet 23";

    private Features() { }

    /** A JSON object from alternating keys and values. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static ZoneId zone(Map<String, Object> p) { return ZoneId.of(str(p, "timezone")); }
    private static ZonedDateTime now(Map<String, Object> p) { return ZonedDateTime.now(zone(p)); }
    private static String f(ZonedDateTime t, String pattern) { return t.format(DateTimeFormatter.ofPattern(pattern, Locale.US)); }
    private static String epoch(ZonedDateTime t) { return Long.toString(t.toEpochSecond()); }
    private static String pad(int v) { return String.format("%02d", v); }
    private static String iconUrl(String icon) { return ICONS + icon + ".gif"; }
    private static String lat(Map<String, Object> p) { return fix(num(p, "latitude"), 2); }
    private static String lon(Map<String, Object> p) { return fix(num(p, "longitude"), 2); }

    /** conditions → current_observation */
    static Object conditions(Map<String, Object> p) {
        Map<String, Object> c = obj(p, "current");
        // The observation is always stamped with the current hour in the place's time zone,
        // whatever the data holds. The real service reports when the station last observed.
        ZonedDateTime observed = now(p).truncatedTo(ChronoUnit.HOURS);
        double temp = num(c, "tempC"), dew = num(c, "dewpointC"), feels = num(c, "feelslikeC");
        double kph = num(c, "windKph"), deg = num(c, "windDeg"), mb = num(c, "pressureMb"), km = num(c, "visibilityKm");
        double hour = num(c, "precip1hMm"), today = num(c, "precipTodayMm");
        String icon = str(c, "icon");
        return o("display_location", o("city", str(p, "name"), "state", str(p, "state"), "country", str(p, "country"),
                        "country_iso3166", str(p, "country"), "latitude", lat(p), "longitude", lon(p),
                        "elevation", whole(num(p, "elevation"))),
                "observation_epoch", epoch(observed),
                "observation_time", "Last Updated on " + f(observed, "MMMM d, h:mm a z"),
                "weather", str(c, "condition"),
                "temp_c", round(temp, 1), "temp_f", round(cToF(temp), 1),
                "relative_humidity", whole(num(c, "humidity")) + "%",
                "wind_dir", compass(deg), "wind_degrees", Math.round(deg),
                "wind_kph", round(kph, 1), "wind_mph", round(kphToMph(kph), 1),
                "pressure_mb", whole(mb), "pressure_in", fix(mbToInHg(mb), 2),
                "dewpoint_c", Math.round(dew), "dewpoint_f", Math.round(cToF(dew)),
                "feelslike_c", whole(feels), "feelslike_f", whole(cToF(feels)),
                "visibility_km", fix(km, 1), "visibility_mi", fix(kmToMi(km), 1),
                "UV", whole(num(c, "uv")),
                "precip_1hr_metric", plain(hour), "precip_1hr_in", fix(mmToIn(hour), 2),
                "precip_today_metric", plain(today), "precip_today_in", fix(mmToIn(today), 2),
                "icon", icon, "icon_url", iconUrl(icon));
    }

    /** astronomy → moon_phase and sun_phase (put into the answer) */
    static void astronomy(Map<String, Object> p, Map<String, Object> answer) {
        Map<String, Object> a = obj(p, "astronomy");
        answer.put("moon_phase", o("percentIlluminated", whole(num(a, "illumination")), "ageOfMoon", whole(num(a, "moonAge")),
                "phaseofMoon", str(a, "phase"), "sunrise", hourMinute(str(a, "sunrise")), "sunset", hourMinute(str(a, "sunset"))));
        answer.put("sun_phase", o("sunrise", hourMinute(str(a, "sunrise")), "sunset", hourMinute(str(a, "sunset"))));
    }

    private static Map<String, Object> hourMinute(String hhmm) {
        String[] parts = hhmm.split(":");
        return o("hour", Integer.toString(Integer.parseInt(parts[0])), "minute", parts[1]);
    }

    /** forecast (4 days) / forecast10day (10 days) → forecast */
    static Object forecast(Map<String, Object> p, int days) {
        List<Map<String, Object>> daily = list(p, "daily");
        List<Object> texts = new ArrayList<>(), simple = new ArrayList<>();
        LocalDate today = now(p).toLocalDate();
        for (int i = 0; i < Math.min(days, daily.size()); i++) {
            Map<String, Object> d = daily.get(i);
            ZonedDateTime date = today.plusDays(i).atTime(19, 0).atZone(zone(p));
            String weekday = f(date, "EEEE"), icon = str(d, "icon"), pop = whole(num(d, "pop"));
            double high = num(d, "highC"), low = num(d, "lowC"), rain = num(d, "rainMm"), snow = num(d, "snowCm");
            texts.add(o("period", 2 * i, "icon", icon, "title", weekday,
                    "fcttext", str(d, "dayText") + " High " + whole(cToF(high)) + "F.",
                    "fcttext_metric", str(d, "dayText") + " High " + whole(high) + "C.", "pop", pop));
            texts.add(o("period", 2 * i + 1, "icon", "nt_" + icon, "title", weekday + " Night",
                    "fcttext", str(d, "nightText") + " Low " + whole(cToF(low)) + "F.",
                    "fcttext_metric", str(d, "nightText") + " Low " + whole(low) + "C.", "pop", pop));
            simple.add(o("date", o("epoch", epoch(date), "day", date.getDayOfMonth(), "month", date.getMonthValue(),
                            "year", date.getYear(), "yday", date.getDayOfYear() - 1, "monthname", f(date, "MMMM"),
                            "monthname_short", f(date, "MMM"), "weekday_short", f(date, "EEE"), "weekday", weekday),
                    "period", i + 1,
                    "high", o("fahrenheit", whole(cToF(high)), "celsius", whole(high)),
                    "low", o("fahrenheit", whole(cToF(low)), "celsius", whole(low)),
                    "conditions", str(d, "condition"), "icon", icon, "icon_url", iconUrl(icon), "skyicon", "",
                    "pop", Math.round(num(d, "pop")),
                    "qpf_allday", o("in", round(mmToIn(rain), 2), "mm", round(rain, 1)),
                    "snow_allday", o("in", round(cmToIn(snow), 1), "cm", round(snow, 1)),
                    "maxwind", wind(num(d, "maxWindKph"), num(d, "windDeg")),
                    "avewind", wind(num(d, "windKph"), num(d, "windDeg")),
                    "avehumidity", Math.round(num(d, "humidity")), "maxhumidity", 0, "minhumidity", 0));
        }
        return o("txt_forecast", o("forecastday", texts), "simpleforecast", o("forecastday", simple));
    }

    private static Map<String, Object> wind(double kph, double deg) {
        return o("mph", Math.round(kphToMph(kph)), "kph", Math.round(kph), "dir", compass(deg), "degrees", Math.round(deg));
    }

    /** hourly10day → hourly_forecast, from the next whole hour on */
    static Object hourly(Map<String, Object> p) {
        List<Object> hours = new ArrayList<>();
        ZonedDateTime t = now(p).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        for (Map<String, Object> h : list(p, "hourly")) {
            double temp = num(h, "tempC"), dew = num(h, "dewpointC"), feels = num(h, "feelslikeC"), kph = num(h, "windKph");
            double rain = num(h, "rainMm"), snow = num(h, "snowCm"), mb = num(h, "pressureMb");
            String icon = str(h, "icon");
            hours.add(o("FCTTIME", o("hour", Integer.toString(t.getHour()), "hour_padded", pad(t.getHour()), "min", "00", "sec", "0",
                            "year", Integer.toString(t.getYear()), "mon", Integer.toString(t.getMonthValue()),
                            "mon_padded", pad(t.getMonthValue()), "mon_abbrev", f(t, "MMM"),
                            "mday", Integer.toString(t.getDayOfMonth()), "mday_padded", pad(t.getDayOfMonth()),
                            "yday", Integer.toString(t.getDayOfYear() - 1),
                            "isdst", t.getZone().getRules().isDaylightSavings(t.toInstant()) ? "1" : "0",
                            "epoch", epoch(t), "pretty", f(t, "h:mm a z 'on' MMMM d, yyyy"), "civil", f(t, "h:mm a"),
                            "month_name", f(t, "MMMM"), "month_name_abbrev", f(t, "MMM"),
                            "weekday_name", f(t, "EEEE"), "weekday_name_abbrev", f(t, "EEE"), "ampm", f(t, "a")),
                    "temp", o("english", whole(cToF(temp)), "metric", whole(temp)),
                    "dewpoint", o("english", whole(cToF(dew)), "metric", whole(dew)),
                    "condition", str(h, "condition"), "icon", icon, "icon_url", iconUrl(icon),
                    "fctcode", fctcode(icon), "sky", whole(num(h, "sky")),
                    "wspd", o("english", whole(kphToMph(kph)), "metric", whole(kph)),
                    "wdir", o("dir", compass(num(h, "windDeg")), "degrees", whole(num(h, "windDeg"))),
                    "wx", str(h, "condition"), "uvi", whole(num(h, "uv")), "humidity", whole(num(h, "humidity")),
                    "windchill", o("english", "-9999", "metric", "-9999"),
                    "heatindex", o("english", "-9999", "metric", "-9999"),
                    "feelslike", o("english", whole(cToF(feels)), "metric", whole(feels)),
                    "qpf", o("english", fix(mmToIn(rain), 2), "metric", plain(rain)),
                    "snow", o("english", fix(cmToIn(snow), 1), "metric", plain(snow)),
                    "pop", whole(num(h, "pop")),
                    "mslp", o("english", fix(mbToInHg(mb), 2), "metric", whole(mb))));
            t = t.plusHours(1);
        }
        return hours;
    }

    private static String fctcode(String icon) {
        String[] pairs = FCTCODES.trim().split(" ");
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i].equals(icon.replace("nt_", ""))) return pairs[i + 1];
        return "4";
    }

    /** history_YYYYMMDD → history: the data's "yesterday", dated for the requested day */
    static Object history(Map<String, Object> p, LocalDate day) {
        // Whatever day is asked for, the same "yesterday" record is returned, only redated; the
        // real history feature gives that day's own observations.
        Map<String, Object> y = obj(p, "yesterday"), s = obj(y, "summary");
        List<Object> observations = new ArrayList<>();
        for (Map<String, Object> h : list(y, "observations")) {
            ZonedDateTime t = day.atTime((int) num(h, "hour"), 0).atZone(zone(p));
            double temp = num(h, "tempC"), dew = num(h, "dewpointC"), kph = num(h, "windKph");
            double mb = num(h, "pressureMb"), precip = num(h, "precipMm");
            String icon = str(h, "icon");
            boolean snowy = icon.contains("snow") || icon.contains("flurries") || icon.contains("sleet");
            observations.add(o("date", historyDate(t, f(t, "h:mm a z 'on' MMMM d, yyyy")),
                    "tempm", whole(temp), "tempi", whole(cToF(temp)), "dewptm", whole(dew), "dewpti", whole(cToF(dew)),
                    "hum", whole(num(h, "humidity")), "wspdm", plain(kph), "wspdi", plain(kphToMph(kph)),
                    "wdird", whole(num(h, "windDeg")), "wdire", compass(num(h, "windDeg")),
                    "pressurem", whole(mb), "pressurei", fix(mbToInHg(mb), 2),
                    "precipm", plain(precip), "precipi", fix(mmToIn(precip), 2),
                    "conds", str(h, "condition"), "icon", icon,
                    "rain", precip > 0 && !snowy ? "1" : "0", "snow", snowy ? "1" : "0"));
        }
        ZonedDateTime midnight = day.atStartOfDay(zone(p));
        return o("date", historyDate(midnight, f(midnight, "MMMM d, yyyy")),
                "observations", observations,
                "dailysummary", List.of(o("maxtempm", whole(num(s, "maxTempC")), "maxtempi", whole(cToF(num(s, "maxTempC"))),
                        "mintempm", whole(num(s, "minTempC")), "mintempi", whole(cToF(num(s, "minTempC"))),
                        "maxdewptm", whole(num(s, "maxDewpointC")), "maxdewpti", whole(cToF(num(s, "maxDewpointC"))),
                        "mindewptm", whole(num(s, "minDewpointC")), "mindewpti", whole(cToF(num(s, "minDewpointC"))),
                        "precipm", plain(num(s, "precipMm")), "precipi", fix(mmToIn(num(s, "precipMm")), 2),
                        "snowfallm", plain(num(s, "snowCm")), "snowfalli", fix(cmToIn(num(s, "snowCm")), 2))));
    }

    private static Map<String, Object> historyDate(ZonedDateTime t, String pretty) {
        return o("pretty", pretty, "year", Integer.toString(t.getYear()), "mon", pad(t.getMonthValue()),
                "mday", pad(t.getDayOfMonth()), "hour", pad(t.getHour()), "min", "00");
    }

    /** almanac → almanac (normals and records) */
    static Object almanac(Map<String, Object> p) {
        Map<String, Object> a = obj(p, "almanac");
        return o("airport_code", str(a, "airport"),
                "temp_high", o("normal", fc(num(a, "normalHighC")), "record", fc(num(a, "recordHighC")),
                        "recordyear", whole(num(a, "recordHighYear"))),
                "temp_low", o("normal", fc(num(a, "normalLowC")), "record", fc(num(a, "recordLowC")),
                        "recordyear", whole(num(a, "recordLowYear"))));
    }

    private static Map<String, Object> fc(double c) { return o("F", whole(cToF(c)), "C", whole(c)); }

    /** webcams → webcams */
    static Object webcams(Map<String, Object> p) {
        List<Object> cams = new ArrayList<>();
        // Every webcam is stamped as updated in the current minute and always marked recent, while
        // the real service reports each camera's last image time.
        ZonedDateTime updated = now(p).truncatedTo(ChronoUnit.MINUTES);
        for (Map<String, Object> w : list(p, "webcams")) {
            String handle = str(w, "handle"), index = whole(num(w, "camindex"));
            String dir = "http://icons.wunderground.com/webcamramdisk/" + handle.charAt(0) + "/" + handle.charAt(1)
                    + "/" + handle + "/" + index + "/";
            cams.add(o("handle", handle, "camid", handle + "_" + index, "camindex", index, "assoc_station_id", "",
                    "link", str(w, "link"), "linktext", "", "cameratype", "", "organization", "",
                    "neighborhood", str(w, "neighborhood"), "zip", "", "city", str(p, "name"), "state", str(p, "state"),
                    "country", str(p, "country"), "tz", str(p, "timezone"), "lat", lat(p), "lon", lon(p),
                    "updated", f(updated, "MMMM d, yyyy h:mm a z"), "updated_epoch", epoch(updated),
                    "downloaded", f(updated, "MMMM d, yyyy h:mm a z"), "isrecent", "1",
                    "CURRENTIMAGEURL", dir + "current.jpg", "WIDGETCURRENTIMAGEURL", dir + "widget.jpg",
                    "CAMURL", "http://www.wunderground.com/webcams/" + handle + "/" + index + "/show.html"));
        }
        return cams;
    }

    /** geolookup → location */
    static Object geolookup(Map<String, Object> p) {
        String id = str(p, "id");
        return o("type", "CITY", "country", str(p, "country"), "country_iso3166", str(p, "country"),
                "country_name", str(p, "countryName"), "state", str(p, "state"), "city", str(p, "name"),
                "tz_short", f(now(p), "z"), "tz_long", str(p, "timezone"), "lat", lat(p), "lon", lon(p),
                "zip", id.matches("zmw:\\d+\\..*") ? id.substring(4, id.indexOf('.')) : "00000", "l", "/q/" + id);
    }

    /** One autocomplete RESULTS entry */
    static Object autocompleteEntry(Map<String, Object> p) {
        String id = str(p, "id");
        return o("name", str(p, "name") + ", " + str(p, "countryName"), "type", "city", "c", str(p, "country"),
                "zmw", id.startsWith("zmw:") ? id.substring(4) : id, "tz", str(p, "timezone"), "tzs", f(now(p), "z"),
                "l", "/q/" + id, "ll", lat(p) + " " + lon(p), "lat", lat(p), "lon", lon(p));
    }
}
