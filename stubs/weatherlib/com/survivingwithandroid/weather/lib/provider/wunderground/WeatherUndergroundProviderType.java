// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherClientManager: ClientBuilder.provider(new WeatherUndergroundProviderType())).
package com.survivingwithandroid.weather.lib.provider.wunderground;

/** Chooses Weather Underground as the client's provider. */
public class WeatherUndergroundProviderType {
    public WeatherUndergroundProvider createProvider() {
        return new WeatherUndergroundProvider();
    }
}
