// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherFormats, CurrentWeatherFragment, AlmanacFragment, AlarmReceiver).
package com.survivingwithandroid.weather.lib.util;

import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.BaseWeather;

public class WeatherUtility {
    public static boolean isMetric(WeatherConfig.UNIT_SYSTEM unitSystem) {
        return unitSystem != WeatherConfig.UNIT_SYSTEM.I;
    }

    /** The unit labels for a unit system: "°C"/"°F", "kph"/"mph", "mb"/"in". */
    public static BaseWeather.WeatherUnit createWeatherUnit(WeatherConfig.UNIT_SYSTEM unitSystem) {
        BaseWeather.WeatherUnit unit = new BaseWeather.WeatherUnit();
        boolean metric = isMetric(unitSystem);
        unit.tempUnit = metric ? "°C" : "°F";
        unit.speedUnit = metric ? "kph" : "mph";
        unit.pressureUnit = metric ? "mb" : "in";
        return unit;
    }
}
