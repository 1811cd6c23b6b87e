// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (new WeatherRequest(cityId) everywhere a request is made).
package com.survivingwithandroid.weather.lib.request;

/** The place a request is about: a place id such as "zmw:00000.1.08221", or a place name. */
public class WeatherRequest {
    private final String cityId;

    public WeatherRequest(String cityId) { this.cityId = cityId; }

    public String getCityId() { return cityId; }
}
