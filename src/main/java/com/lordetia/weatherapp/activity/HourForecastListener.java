/*
 * Receives the asynchronous hourly forecast for HourlyForecastActivity. A connection failure shows
 * a toast tagged ECODE2 and a weather error one tagged ECODE1. On success a new
 * HourForecastAdapter is built and bound to the activity's list.
 */
package com.lordetia.weatherapp.activity;

import android.view.View;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.adapter.HourForecastAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;

class HourForecastListener implements
        WeatherClient.HourForecastWeatherEventListener {

    /**
     * The day taken from the intent's "mday" extra; it is passed to the adapter together with the
     * activity's date view.
     */
    private final String date;
    final HourlyForecastActivity activity;

    HourForecastListener(HourlyForecastActivity activity, String day) {

        this.activity = activity;
        date = day;
    }

    @Override
    public void onConnectionError(Throwable t) {
        // Every outcome hides the progress bar.
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error) + "ECODE2" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onWeatherError(WeatherLibException t) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error) + "ECODE1" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeatherRetrieved(WeatherHourForecast forecast) {

        activity.progressBar.setVisibility(View.INVISIBLE);

        // The adapter is stored on the activity as well as set on the list, and it replaces any
        // earlier one.
        activity.adapter = new HourForecastAdapter(forecast, activity, date, activity.dateView);
        activity.forecastList.setAdapter(activity.adapter);
    }

}
