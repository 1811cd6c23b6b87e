// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (HourForecastAdapter, AlarmReceiver).
package com.survivingwithandroid.weather.lib.model;

/** One forecast hour. */
public class HourForecast {
    public Weather weather = new Weather();
    /** Day of month ("15"), 12-hour time ("2:00 PM"), month name ("December"), weekday ("Monday"). */
    public String mday;
    public String civil;
    public String monthname;
    public String weekday;
}
