// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherClientManager, settings listeners, WeatherFormats).
package com.survivingwithandroid.weather.lib;

/** Client settings. The app mutates this object and hands it back through updateWeatherConfig. */
public class WeatherConfig {
    /** M: metric (C, kph, mb, mm, km); I: imperial (F, mph, in, in, mi). */
    public enum UNIT_SYSTEM { M, I }

    public UNIT_SYSTEM unitSystem = UNIT_SYSTEM.M;
    /** Weather Underground language code, e.g. "EN". */
    public String lang = "EN";
    /** Most cities a city search returns. */
    public int maxResult = 5;
    public int numDays = 3;
    public String ApiKey = "";
}
