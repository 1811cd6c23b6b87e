// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (ForecastFragment, DayForecastAdapter, CurrentWeatherFragment, AlmanacFragment).
package com.survivingwithandroid.weather.lib.model;

import java.util.ArrayList;
import java.util.List;

/** Day forecasts, today first. */
public class WeatherForecast extends BaseWeather {
    private final List<DayForecast> forecast = new ArrayList<DayForecast>();

    public List<DayForecast> getForecast() { return forecast; }
    public void addForecast(DayForecast day) { forecast.add(day); }
}
