// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WebcamCityListActivity).
package com.survivingwithandroid.weather.lib.provider.wunderground.extresponse;

import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.provider.wunderground.WeatherUndergroundProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Parses a webcams answer into WebcamFeatureResponse objects. */
public class WebcamResponseParser {
    public List<WebcamFeatureResponse> parseData(String data) throws WeatherLibException {
        JSONArray cams = WeatherUndergroundProvider.parseJSON(data).optJSONArray("webcams");
        if (cams == null)
            throw new WeatherLibException("No webcams in the answer");
        List<WebcamFeatureResponse> result = new ArrayList<WebcamFeatureResponse>();
        for (int i = 0; i < cams.length(); i++) {
            JSONObject c = cams.optJSONObject(i);
            if (c == null)
                continue;
            WebcamFeatureResponse cam = new WebcamFeatureResponse();
            cam.country = c.optString("country", "");
            cam.state = c.optString("state", "");
            cam.city = c.optString("city", "");
            cam.currentImageUrl = c.optString("CURRENTIMAGEURL", "");
            result.add(cam);
        }
        return result;
    }
}
