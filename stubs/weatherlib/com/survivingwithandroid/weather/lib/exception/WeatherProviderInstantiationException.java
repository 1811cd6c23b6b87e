// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherClient.ClientBuilder.build in WeatherClientManager).
package com.survivingwithandroid.weather.lib.exception;

/** The client class could not be instantiated, or the builder lacks a part. */
public class WeatherProviderInstantiationException extends Exception {
    public WeatherProviderInstantiationException(String message) { super(message); }
    public WeatherProviderInstantiationException(Throwable cause) { super(cause); }
}
