/*
 * Receives the current-conditions result requested by CurrentWeatherFragment.loadWeather. On
 * success it reveals the content, renders the data and requests the last day's history. On either
 * error it shows a long toast with the error string, a code and the exception message.
 */
package com.lordetia.weatherapp.fragment;

import android.view.View;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

class WeatherResultListener implements WeatherClient.WeatherEventListener {
    private final CurrentWeatherFragment currentWeatherFragment;

    WeatherResultListener(CurrentWeatherFragment currentWeatherFragment) {
        this.currentWeatherFragment = currentWeatherFragment;
    }




    @Override
    public void onWeatherRetrieved(final CurrentWeather currentWeather) {
        currentWeatherFragment.mainLayout.setVisibility(View.VISIBLE);

        currentWeatherFragment.showWeatherView();
        currentWeatherFragment.showCurrentWeather(currentWeather);
        // History is requested only after showCurrentWeather has set the fragment's weatherConfig,
        // which showHistoricalWeather formats with.
        currentWeatherFragment.loadHistory(currentWeather);
    }
    @Override
    public void onConnectionError(Throwable t) {
        // The codes tell failures apart: "ECODE6" is a connection failure and "ECODE5" is a
        // weather error. showWeatherView is not called here, so the spinner from showLoading stays
        // up.
        Toast.makeText(currentWeatherFragment.getActivity(), currentWeatherFragment.getString(R.string.error) + "ECODE6" +t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
    @Override
    public void onWeatherError(WeatherLibException wle) {
        Toast.makeText(currentWeatherFragment.getActivity(),  currentWeatherFragment.getString(R.string.error) + "ECODE5"  + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }


}
