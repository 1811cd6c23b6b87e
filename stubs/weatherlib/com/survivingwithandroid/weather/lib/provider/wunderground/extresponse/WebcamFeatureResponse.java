// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WebcamAdapter, WebcamItemClickListener).
package com.survivingwithandroid.weather.lib.provider.wunderground.extresponse;

/** One webcam of a webcams answer. */
public class WebcamFeatureResponse {
    public String country;
    public String state;
    public String city;
    /** CURRENTIMAGEURL: the camera's latest image. */
    public String currentImageUrl;
}
