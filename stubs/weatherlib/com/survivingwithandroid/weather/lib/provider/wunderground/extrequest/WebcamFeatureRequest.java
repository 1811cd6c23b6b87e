// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WebcamCityListActivity).
package com.survivingwithandroid.weather.lib.provider.wunderground.extrequest;

import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.provider.wunderground.WeatherUndergroundProvider;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

/** The Weather Underground "webcams" feature for a place. */
public class WebcamFeatureRequest {
    private final WeatherRequest request;
    private final WeatherConfig config;

    public WebcamFeatureRequest(WeatherRequest request, WeatherConfig config) {
        this.request = request;
        this.config = config;
    }

    public String getURL() {
        WeatherUndergroundProvider provider = new WeatherUndergroundProvider();
        provider.setConfig(config);
        return provider.getFeatureURL("webcams", request);
    }
}
