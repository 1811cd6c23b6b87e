// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherHttpClient,
// ForecastRequestHandler) and Weather Underground's v1 API answer shapes.
package com.survivingwithandroid.weather.lib.provider.wunderground;

import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.HistoricalHourWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.Location;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the Weather Underground request URLs from the config, and parses the JSON answers into
 * the model, in metric or imperial values by the config's unit system. Any response.error member
 * becomes a WeatherLibException.
 */
public class WeatherUndergroundProvider {
    private static final String API = "http://api.wunderground.com/api/";
    private static final String AUTOCOMPLETE = "http://autocomplete.wunderground.com/aq?query=";
    private static final String ICONS = "http://icons.wxug.com/i/c/k/";

    private WeatherConfig config = new WeatherConfig();

    public void setConfig(WeatherConfig config) { this.config = config; }

    // ---- URLs ----

    /** http://api.wunderground.com/api/KEY/FEATURES/lang:LANG/q/ID.json */
    public String getFeatureURL(String features, WeatherRequest request) {
        String lang = (config.lang == null || config.lang.isEmpty()) ? "" : "/lang:" + config.lang;
        String id = request.getCityId() == null ? "" : request.getCityId().replace(" ", "%20");
        return API + config.ApiKey + "/" + features + lang + "/q/" + id + ".json";
    }

    public String getCurrentConditionURL(WeatherRequest request) {
        return getFeatureURL("conditions/forecast/astronomy", request);
    }

    public String getForecast10DayURL(WeatherRequest request) {
        return getFeatureURL("forecast10day", request);
    }

    public String getHourForecastURL(WeatherRequest request) {
        return getFeatureURL("hourly10day", request);
    }

    /** The history of the day of {@code day}. */
    public String getHistoricalURL(WeatherRequest request, Date day) {
        return getFeatureURL("history_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day), request);
    }

    public String getCitySearchURL(String name) {
        try {
            return AUTOCOMPLETE + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getGeoLookupURL(double lat, double lon) {
        return API + config.ApiKey + "/geolookup/q/" + number(lat) + "," + number(lon) + ".json";
    }

    /** The condition icon of an icon name ("rain"); a full URL is kept as it is. */
    public String getIconURL(String icon) {
        return icon.startsWith("http") ? icon : ICONS + icon + ".gif";
    }

    /** A radar or satellite image around the params' centre; width/height default to 300. */
    public String getImageURL(Params params) {
        String size = "&radius=" + number(params.getRadius())
                + "&width=" + (params.getImageWidth() > 0 ? params.getImageWidth() : 300)
                + "&height=" + (params.getImageHeight() > 0 ? params.getImageHeight() : 300);
        if (params.getImageType() == Params.ParamsBuilder.IMAGE_TYPE.SATELLITE) {
            String key = params.getSatelliteImageType() == null ? "sat_ir4" : params.getSatelliteImageType().name();
            return API + config.ApiKey + "/satellite/image.gif?lat=" + number(params.getCenterLat())
                    + "&lon=" + number(params.getCenterLon()) + size + "&key=" + key + "&basemap=1";
        }
        return API + config.ApiKey + "/radar/image.gif?centerlat=" + number(params.getCenterLat())
                + "&centerlon=" + number(params.getCenterLon()) + size
                + "&newmaps=" + (params.isNewMap() ? 1 : 0);
    }

    // ---- parsers ----

    /** conditions + astronomy into weather, forecast into fweather. */
    public CurrentWeather getCurrentCondition(String data) throws WeatherLibException {
        JSONObject root = parseJSON(data);
        JSONObject obs = root.optJSONObject("current_observation");
        if (obs == null)
            throw new WeatherLibException("No current_observation in the answer");
        boolean m = metric();
        CurrentWeather result = new CurrentWeather();
        result.setUnit(WeatherUtility.createWeatherUnit(config.unitSystem));
        Weather w = result.weather;

        JSONObject place = obs.optJSONObject("display_location");
        Location loc = w.location;
        loc.setCity(text(place, "city"));
        loc.setCountry(text(place, "country"));
        loc.setLatitude(num(place, "latitude"));
        loc.setLongitude(num(place, "longitude"));
        loc.setElevation(text(place, "elevation"));

        w.setOtime(text(obs, "observation_time"));
        Weather.Condition c = w.currentCondition;
        c.setDescr(text(obs, "weather"));
        c.setIcon(text(obs, "icon"));
        c.setHumidity(num(obs, "relative_humidity"));
        c.setPressure(num(obs, m ? "pressure_mb" : "pressure_in"));
        c.setDewPoint(num(obs, m ? "dewpoint_c" : "dewpoint_f"));
        c.setFeelsLike(num(obs, m ? "feelslike_c" : "feelslike_f"));
        c.setVisibility(num(obs, m ? "visibility_km" : "visibility_mi"));
        c.setUV(num(obs, "UV"));
        w.temperature.setTemp(num(obs, m ? "temp_c" : "temp_f"));
        w.wind.setSpeed(num(obs, m ? "wind_kph" : "wind_mph"));
        w.wind.setDeg(num(obs, "wind_degrees"));
        w.wind.setWinddir(text(obs, "wind_dir"));
        w.rain[0].setAmmount(num(obs, m ? "precip_today_metric" : "precip_today_in"));

        JSONObject sun = root.optJSONObject("sun_phase");
        JSONObject moon = root.optJSONObject("moon_phase");
        JSONObject sunTimes = sun != null ? sun : moon;
        if (sunTimes != null) {
            loc.setSunrise2(time(sunTimes.optJSONObject("sunrise")));
            loc.setSunset2(time(sunTimes.optJSONObject("sunset")));
        }
        if (moon != null) {
            Location.Astronomy a = loc.getAstronomy();
            a.moonAge = (int) num(moon, "ageOfMoon");
            a.percIllum = text(moon, "percentIlluminated");
            a.moonPhaseDescr = text(moon, "phaseofMoon");
        }

        // today's forecast gives the day's min/max, precipitation chance, snow and text
        if (root.has("forecast")) {
            result.fweather = parseForecast(root);
            if (!result.fweather.getForecast().isEmpty()) {
                DayForecast today = result.fweather.getForecast().get(0);
                w.temperature.setMinTemp(today.forecastTemp.min);
                w.temperature.setMaxTemp(today.forecastTemp.max);
                c.setPop(today.weather.currentCondition.getPop());
                c.setFcttext(today.weather.currentCondition.getFcttext());
                w.rain[0].setPop(today.weather.rain[0].getPop());
                w.snow.setAmmount(today.weather.snow.getAmmount());
            }
        } else {
            result.fweather.setUnit(result.getUnit());
        }
        return result;
    }

    /** The forecast member of a forecast or forecast10day answer. */
    public WeatherForecast getForecastWeather(String data) throws WeatherLibException {
        return parseForecast(parseJSON(data));
    }

    private WeatherForecast parseForecast(JSONObject root) throws WeatherLibException {
        JSONObject forecast = root.optJSONObject("forecast");
        JSONObject simple = forecast == null ? null : forecast.optJSONObject("simpleforecast");
        JSONArray days = simple == null ? null : simple.optJSONArray("forecastday");
        if (days == null)
            throw new WeatherLibException("No forecast in the answer");
        JSONObject txt = forecast.optJSONObject("txt_forecast");
        JSONArray texts = txt == null ? null : txt.optJSONArray("forecastday");
        boolean m = metric();

        WeatherForecast result = new WeatherForecast();
        result.setUnit(WeatherUtility.createWeatherUnit(config.unitSystem));
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.optJSONObject(i);
            if (d == null)
                continue;
            DayForecast day = new DayForecast();
            JSONObject date = d.optJSONObject("date");
            day.mday = text(date, "day");
            day.monthname = text(date, "monthname");
            day.year = text(date, "year");
            day.forecastTemp.max = num(d.optJSONObject("high"), m ? "celsius" : "fahrenheit");
            day.forecastTemp.min = num(d.optJSONObject("low"), m ? "celsius" : "fahrenheit");

            Weather w = day.weather;
            w.setOtime(text(date, "pretty"));
            w.temperature.setMaxTemp(day.forecastTemp.max);
            w.temperature.setMinTemp(day.forecastTemp.min);
            Weather.Condition c = w.currentCondition;
            c.setDescr(text(d, "conditions"));
            c.setIcon(iconURL(d));
            c.setPop(text(d, "pop"));
            c.setHumidity(num(d, "avehumidity"));
            JSONObject period = texts == null ? null : texts.optJSONObject(2 * i);
            c.setFcttext(text(period, m ? "fcttext_metric" : "fcttext"));
            JSONObject wind = d.optJSONObject("avewind");
            w.wind.setSpeed(num(wind, m ? "kph" : "mph"));
            w.wind.setDeg(num(wind, "degrees"));
            w.wind.setWinddir(text(wind, "dir"));
            w.rain[0].setAmmount(num(d.optJSONObject("qpf_allday"), m ? "mm" : "in"));
            w.rain[0].setPop(text(d, "pop"));
            // snow comes in cm; metric values are mm
            JSONObject snow = d.optJSONObject("snow_allday");
            w.snow.setAmmount(m ? num(snow, "cm") * 10f : num(snow, "in"));
            result.addForecast(day);
        }
        return result;
    }

    /** The hourly_forecast member of an hourly10day answer. */
    public WeatherHourForecast getHourForecastWeather(String data) throws WeatherLibException {
        JSONArray hours = parseJSON(data).optJSONArray("hourly_forecast");
        if (hours == null)
            throw new WeatherLibException("No hourly_forecast in the answer");
        String u = metric() ? "metric" : "english";

        WeatherHourForecast result = new WeatherHourForecast();
        result.setUnit(WeatherUtility.createWeatherUnit(config.unitSystem));
        for (int i = 0; i < hours.length(); i++) {
            JSONObject h = hours.optJSONObject(i);
            if (h == null)
                continue;
            HourForecast hour = new HourForecast();
            JSONObject time = h.optJSONObject("FCTTIME");
            hour.mday = text(time, "mday");
            hour.civil = text(time, "civil");
            hour.monthname = text(time, "month_name");
            hour.weekday = text(time, "weekday_name");

            Weather w = hour.weather;
            w.setOtime(text(time, "pretty"));
            w.temperature.setTemp(num(h.optJSONObject("temp"), u));
            Weather.Condition c = w.currentCondition;
            c.setDescr(text(h, "condition"));
            c.setIcon(iconURL(h));
            c.setHumidity(num(h, "humidity"));
            c.setDewPoint(num(h.optJSONObject("dewpoint"), u));
            c.setFeelsLike(num(h.optJSONObject("feelslike"), u));
            c.setPressure(num(h.optJSONObject("mslp"), u));
            c.setUV(num(h, "uvi"));
            c.setSky((int) num(h, "sky"));
            c.setPop(text(h, "pop"));
            w.clouds.setPerc((int) num(h, "sky"));
            w.wind.setSpeed(num(h.optJSONObject("wspd"), u));
            JSONObject dir = h.optJSONObject("wdir");
            w.wind.setDeg(num(dir, "degrees"));
            w.wind.setWinddir(text(dir, "dir"));
            w.rain[0].setAmmount(num(h.optJSONObject("qpf"), u));
            w.rain[0].setPop(text(h, "pop"));
            w.snow.setAmmount(num(h.optJSONObject("snow"), u));
            result.addForecast(hour);
        }
        return result;
    }

    /**
     * The history member: one entry per observation, each with the observation's temperature and
     * the day's summary (min/max temperature and dew point, precipitation).
     */
    public HistoricalWeather getHistoricalWeather(String data) throws WeatherLibException {
        JSONObject history = parseJSON(data).optJSONObject("history");
        if (history == null)
            throw new WeatherLibException("No history in the answer");
        boolean m = metric();
        String s = m ? "m" : "i";
        JSONArray summaries = history.optJSONArray("dailysummary");
        JSONObject sum = summaries == null ? null : summaries.optJSONObject(0);
        JSONArray obs = history.optJSONArray("observations");
        int count = obs == null ? 0 : obs.length();

        HistoricalWeather result = new HistoricalWeather();
        // without observations the day's summary still gives one entry
        for (int i = 0; i < Math.max(count, sum == null ? 0 : 1); i++) {
            JSONObject o = obs == null ? null : obs.optJSONObject(i);
            HistoricalHourWeather hour = new HistoricalHourWeather();
            Weather w = hour.weather;
            w.setOtime(text(o == null ? null : o.optJSONObject("date"), "pretty"));
            w.temperature.setTemp(num(o, "temp" + s));
            w.currentCondition.setDescr(text(o, "conds"));
            w.currentCondition.setHumidity(num(o, "hum"));
            w.temperature.setMinTemp(num(sum, "mintemp" + s));
            w.temperature.setMaxTemp(num(sum, "maxtemp" + s));
            w.dewpoint.setMinDewpoint(text(sum, "mindewpt" + s));
            w.dewpoint.setMaxDewpoint(text(sum, "maxdewpt" + s));
            w.rain[0].setAmmount(num(sum, "precip" + s));
            result.addHistoricalHourWeather(hour);
        }
        return result;
    }

    /** Autocomplete RESULTS, at most config.maxResult. */
    public List<City> getCityResultList(String data) throws WeatherLibException {
        JSONArray results = parseJSON(data).optJSONArray("RESULTS");
        if (results == null)
            throw new WeatherLibException("No RESULTS in the answer");
        List<City> cities = new ArrayList<City>();
        for (int i = 0; i < results.length(); i++) {
            if (config.maxResult > 0 && cities.size() >= config.maxResult)
                break;
            JSONObject r = results.optJSONObject(i);
            if (r == null)
                continue;
            String name = text(r, "name");
            int comma = name.indexOf(',');
            cities.add(new City(placeId(text(r, "l")), comma < 0 ? name : name.substring(0, comma),
                    text(r, "c")));
        }
        return cities;
    }

    /** The geolookup location as a one-element list. */
    public List<City> getGeoCityList(String data) throws WeatherLibException {
        JSONObject location = parseJSON(data).optJSONObject("location");
        if (location == null)
            throw new WeatherLibException("No location in the answer");
        List<City> cities = new ArrayList<City>();
        cities.add(new City(placeId(text(location, "l")), text(location, "city"), text(location, "country")));
        return cities;
    }

    // ---- helpers ----

    /** The answer as JSON; a response.error member becomes a WeatherLibException. */
    public static JSONObject parseJSON(String data) throws WeatherLibException {
        JSONObject root;
        try {
            root = new JSONObject(data);
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
        JSONObject response = root.optJSONObject("response");
        if (response != null && response.has("error")) {
            JSONObject error = response.optJSONObject("error");
            String message = error == null ? response.optString("error")
                    : error.optString("description", error.optString("type", "error"));
            throw new WeatherLibException(message);
        }
        return root;
    }

    private boolean metric() {
        return WeatherUtility.isMetric(config.unitSystem);
    }

    /** "/q/zmw:00000.1.08221" gives "zmw:00000.1.08221". */
    private static String placeId(String l) {
        return l.startsWith("/q/") ? l.substring(3) : l;
    }

    private String iconURL(JSONObject o) {
        String url = text(o, "icon_url");
        return url.isEmpty() ? getIconURL(text(o, "icon")) : url;
    }

    /** {"hour":"8","minute":"27"} gives "8:27". */
    private static String time(JSONObject t) {
        if (t == null)
            return "";
        String minute = text(t, "minute");
        return text(t, "hour") + ":" + (minute.length() < 2 ? "0" + minute : minute);
    }

    /** A member as text, "" when absent; numbers are accepted too. */
    static String text(JSONObject o, String key) {
        return (o == null || o.isNull(key)) ? "" : o.optString(key, "");
    }

    /** A member as a number, given as a JSON number or a string ("65%" too); 0 when absent. */
    static float num(JSONObject o, String key) {
        String s = text(o, key).replace("%", "").trim();
        try {
            return s.isEmpty() ? 0f : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Plain decimal text without trailing zeros: 100.0 gives "100", 40.42 gives "40.42". */
    private static String number(double d) {
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    private static String number(float f) {
        return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
    }
}
