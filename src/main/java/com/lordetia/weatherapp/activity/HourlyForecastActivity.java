/*
 * Shows the hourly forecast for one day. onCreate takes the day from the "mday" intent extra,
 * binds the views and calls loadForecast. loadForecast looks for a city identifier in the "cityid"
 * preference, then in the static current weather, then in the static forecast held by the
 * fragments. If it finds one, it shows the progress bar and requests the hourly forecast;
 * HourForecastListener hides the bar and fills the list. With no identifier nothing is requested,
 * and the list stays empty.
 */
package com.lordetia.weatherapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.adapter.HourForecastAdapter;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

public class HourlyForecastActivity extends Activity {

	ProgressBar progressBar;
	ListView forecastList;
	TextView dateView;
	private WeatherClient weatherClient;
	/**
	 * Assigned by HourForecastListener when the forecast arrives.
	 */
	HourForecastAdapter adapter=null;

	private void loadForecast(String day) {
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			String cityId = preferences.getString("cityid", null);

			// Fall back to the city of the last loaded weather data
			if (cityId == null) {
				if (CurrentWeatherFragment.currentWeather != null)
					cityId = CurrentWeatherFragment.currentWeather.weather.location.getCity();
				else
				if (ForecastFragment.forecastObj != null) {
					// Uses the city of the first forecast entry; an empty forecast list throws
					// here, and the catch below absorbs it.
					cityId = ForecastFragment.forecastObj.getForecast().get(0).weather.location.getCity();
				}
			}


			if(cityId != null) {
				WeatherRequest wrequest = new WeatherRequest(cityId);
				progressBar.setVisibility(View.VISIBLE);
				weatherClient.getHourForecastWeather(wrequest, new HourForecastListener(this, day));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hourylforecast);

		Intent intent = getIntent();
		String day = intent.getStringExtra("mday");

		weatherClient = WeatherClientManager.getInstance().getWeatherClient(this);
		dateView = (TextView) findViewById(R.id.hourlydate);

		forecastList = (ListView) findViewById(R.id.hourlyforecastlist);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The bar stays hidden until a request is actually sent.
		progressBar.setVisibility(View.INVISIBLE);
		loadForecast(day);
	}
}
