// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (getUnit().tempUnit/speedUnit/pressureUnit).
package com.survivingwithandroid.weather.lib.model;

/** A result that carries the unit labels of its values. */
public abstract class BaseWeather {
    /** Unit labels: tempUnit "°C"/"°F", speedUnit "kph"/"mph", pressureUnit "mb"/"in". */
    public static class WeatherUnit {
        public String tempUnit;
        public String speedUnit;
        public String pressureUnit;
    }

    private WeatherUnit unit;

    public WeatherUnit getUnit() { return unit; }
    public void setUnit(WeatherUnit unit) { this.unit = unit; }
}
