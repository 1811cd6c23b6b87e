// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (CurrentWeatherFragment, GoogleMapActivity, RadarActivity, SatelliteActivity).
package com.survivingwithandroid.weather.lib.model;

/** Where the weather was observed, with sun and moon data. */
public class Location {
    public static class Astronomy {
        public int moonAge;
        public String percIllum;
        public String moonPhaseDescr;
    }

    private String city;
    private String country;
    private float latitude;
    private float longitude;
    private String elevation;
    private String sunrise2;
    private String sunset2;
    private final Astronomy astronomy = new Astronomy();

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public float getLatitude() { return latitude; }
    public void setLatitude(float latitude) { this.latitude = latitude; }
    public float getLongitude() { return longitude; }
    public void setLongitude(float longitude) { this.longitude = longitude; }
    /** Elevation as the service gives it (metres). */
    public String getElevation() { return elevation; }
    public void setElevation(String elevation) { this.elevation = elevation; }
    /** Local sunrise/sunset as "H:MM", e.g. "8:27". */
    public String getSunrise2() { return sunrise2; }
    public void setSunrise2(String sunrise2) { this.sunrise2 = sunrise2; }
    public String getSunset2() { return sunset2; }
    public void setSunset2(String sunset2) { this.sunset2 = sunset2; }
    public Astronomy getAstronomy() { return astronomy; }
}
