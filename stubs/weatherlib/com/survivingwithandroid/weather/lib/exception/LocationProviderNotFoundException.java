// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherClient.searchCityByLocation).
package com.survivingwithandroid.weather.lib.exception;

/** No enabled location provider matches the criteria. */
public class LocationProviderNotFoundException extends Exception {
    public LocationProviderNotFoundException(String message) { super(message); }
}
