// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherFormats.getTemperatureColor).
package com.survivingwithandroid.weather.lib.util;

public class UnitUtility {
    public static float toCelcius(float fahrenheit) {
        return (fahrenheit - 32f) / 1.8f;
    }
}
