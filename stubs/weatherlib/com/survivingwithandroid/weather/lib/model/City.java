// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (city search listeners, CityAdapter, CityItemClickListener).
package com.survivingwithandroid.weather.lib.model;

/** A place found by a city search: id (e.g. "zmw:00000.1.08221"), name and country code. */
public class City {
    private final String id;
    private final String name;
    private final String country;

    public City(String id, String name, String country) {
        this.id = id;
        this.name = name;
        this.country = country;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getCountry() { return country; }
}
