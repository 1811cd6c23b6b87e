// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (every listener's onWeatherError).
package com.survivingwithandroid.weather.lib.exception;

/** A weather service error answer, or an answer that cannot be parsed. */
public class WeatherLibException extends Exception {
    public WeatherLibException(String message) { super(message); }
    public WeatherLibException(Throwable cause) { super(cause.getMessage(), cause); }
}
