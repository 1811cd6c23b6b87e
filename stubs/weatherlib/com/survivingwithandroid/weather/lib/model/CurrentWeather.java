// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (CurrentWeatherFragment, AlmanacFragment, AlarmReceiver, Radar/Satellite/GoogleMap).
package com.survivingwithandroid.weather.lib.model;

/** Current conditions (weather) with the next days' forecast (fweather). */
public class CurrentWeather extends BaseWeather {
    public Weather weather = new Weather();
    public WeatherForecast fweather = new WeatherForecast();
}
