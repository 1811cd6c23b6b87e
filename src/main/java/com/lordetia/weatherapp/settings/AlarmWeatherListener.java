package com.lordetia.weatherapp.settings;

import android.content.Context;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Receives the weather fetched for an alarm check and passes it on to the receiver.
 */
class AlarmWeatherListener implements WeatherEventListener {
	private final Context context;
	final AlarmReceiver receiver;
	AlarmWeatherListener(AlarmReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context  = context;
	}

	@Override
	public void onWeatherRetrieved(CurrentWeather weather) {
		// The weather is stored in AlarmReceiver's static field before checkAllAlerts runs, so that
		// reading is available during the check. As in processForecast, earlier messages are
		// cleared first and the alarm is shown when a check matched.
		AlarmReceiver.currentWeather = weather;
		AlarmReceiver.alarmMessages.clear();
		receiver.checkAllAlerts(weather, context);
		receiver.showAlarm(context);
	}

	@Override
	public void onWeatherError(WeatherLibException exp) {
		// Errors only show a short toast; nothing here retries or reschedules the fetch.
		String text = context.getString(R.string.error) + exp.getLocalizedMessage();
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConnectionError(Throwable error) {
		String text = context.getString(R.string.error) +  error.getLocalizedMessage();
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
