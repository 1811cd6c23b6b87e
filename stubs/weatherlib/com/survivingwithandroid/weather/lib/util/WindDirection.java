// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (CurrentWeatherFragment, AlarmReceiver, WeatherAlarmPreferenceActivity).
package com.survivingwithandroid.weather.lib.util;

/** The 16 compass points; toString() gives the abbreviation ("N", "NNE", ...). */
public enum WindDirection {
    N, NNE, NE, ENE, E, ESE, SE, SSE, S, SSW, SW, WSW, W, WNW, NW, NNW;

    /** The compass point nearest to a direction in degrees (0 = north, clockwise). */
    public static WindDirection getDir(int degrees) {
        int index = Math.round(degrees / 22.5f) % 16;
        return values()[(index + 16) % 16];
    }
}
