/*
 * Shows the result of a webcam-list request in a WebcamCityListActivity by writing straight into
 * that activity's progressBar, cityAdapter and cityList fields, so the activity must have set the
 * progress bar and list before a reply arrives. A retrieved response is handed to showWebcams,
 * which puts it in a new WebcamAdapter on the list. Either error callback instead shows a short
 * toast and prints the stack trace.
 */
package com.lordetia.weatherapp.fragment;

import android.view.View;
import android.widget.Toast;

import com.lordetia.weatherapp.adapter.WebcamAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.provider.wunderground.extresponse.WebcamFeatureResponse;

import java.util.List;

class WebcamListResponseListener implements
        WeatherClient.GenericRequestWeatherEventListener {

    final WebcamCityListActivity activity;

    WebcamListResponseListener(WebcamCityListActivity activity){
        this.activity = activity;
    }

    public void showWebcams(List response) {
        for (WebcamFeatureResponse cl: (List<WebcamFeatureResponse>)response){

        }

        // The progress bar is hidden on success here and on either error beside its toast.
        activity.progressBar.setVisibility(View.INVISIBLE);
        // A new adapter is built over the whole response each time and replaces the one the
        // activity held, so earlier results are not merged in.
        activity.cityAdapter = new WebcamAdapter(
                activity.getApplicationContext(),
                response);

        activity.cityList.setAdapter(activity.cityAdapter);
    }

    @Override
    public void onConnectionError(Throwable t) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity.getApplicationContext(), "Error parsing the response", Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }

    @Override
    public void onResponseRetrieved(Object responseList) {
        // The response must be a List, or this cast throws ClassCastException before any view is
        // changed.
        showWebcams((List) responseList);
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity.getApplicationContext(), "Error parsing the response", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }
}
