// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (HourForecastAdapter, HourForecastFragment, CurrentWeatherFragment, AlarmReceiver).
package com.survivingwithandroid.weather.lib.model;

import java.util.ArrayList;
import java.util.List;

/** Hour forecasts in time order. */
public class WeatherHourForecast extends BaseWeather {
    private final List<HourForecast> hours = new ArrayList<HourForecast>();

    public List<HourForecast> getHourForecast() { return hours; }
    public HourForecast getHourForecast(int index) { return hours.get(index); }
    public void addForecast(HourForecast hour) { hours.add(hour); }
}
