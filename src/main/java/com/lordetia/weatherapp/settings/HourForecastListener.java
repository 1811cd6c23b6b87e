/*
 * Connects an hourly forecast request to the alarm receiver. A retrieved forecast goes to
 * processForecast with the stored context, and either kind of failure shows a long toast.
 */
package com.lordetia.weatherapp.settings;

import android.content.Context;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.HourForecastWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;

class HourForecastListener implements HourForecastWeatherEventListener {
    private final Context context;
    /**
     * Receiver that processes a successful forecast.
     */
    final AlarmReceiver receiver;

    HourForecastListener(AlarmReceiver alarmReceiver, Context context) {
        this.receiver = alarmReceiver;
        this.context = context;
    }

    @Override
    public void onConnectionError(Throwable th) {
        // Connection failures are tagged "ECODE17", with no separator before the message.
        Toast.makeText(this.context, context.getString(R.string.error) + "ECODE17" + th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeatherError(WeatherLibException weatherLibException) {
        // Weather errors carry the tag "ECODE16", which is also joined directly to the message.
        Toast.makeText(this.context, context.getString(R.string.error) + "ECODE16" + weatherLibException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeatherRetrieved(WeatherHourForecast weatherHourForecast) {
        // The context given at construction is handed on together with the forecast.
        receiver.processForecast(weatherHourForecast, context);
    }
}
