// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (CurrentWeatherFragment.showHistoricalWeather).
package com.survivingwithandroid.weather.lib.model;

import java.util.ArrayList;
import java.util.List;

/** A past day's observations. */
public class HistoricalWeather {
    private final List<HistoricalHourWeather> data = new ArrayList<HistoricalHourWeather>();

    /** (Name as the app calls it.) */
    public List<HistoricalHourWeather> getHoistoricalData() { return data; }
    public void addHistoricalHourWeather(HistoricalHourWeather hour) { data.add(hour); }
}
