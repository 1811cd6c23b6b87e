// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (CurrentWeatherFragment, AlmanacFragment).
package com.survivingwithandroid.weather.lib.model;

/** One past observation; its temperature min/max, dewpoint and rain hold the day's summary. */
public class HistoricalHourWeather {
    public Weather weather = new Weather();
}
