// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (DayForecastAdapter, ForecastDayClickListener, CurrentWeatherFragment, AlmanacFragment).
package com.survivingwithandroid.weather.lib.model;

/** One forecast day. */
public class DayForecast {
    public static class ForecastTemp {
        public float min;
        public float max;
    }

    public Weather weather = new Weather();
    public ForecastTemp forecastTemp = new ForecastTemp();
    /** Day of month ("15"), month name ("December") and year ("2026"). */
    public String mday;
    public String monthname;
    public String year;
}
