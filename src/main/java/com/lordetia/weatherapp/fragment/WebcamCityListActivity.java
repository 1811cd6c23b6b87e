/*
 * Lists the webcams near the saved city and reacts when one is tapped. onCreate wires the views,
 * client, config and click listener, then loadWebcamFeatures sends one provider-specific request
 * whose reply reaches WebcamListResponseListener, built with this activity.
 */
package com.lordetia.weatherapp.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.adapter.WebcamAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.provider.wunderground.extrequest.WebcamFeatureRequest;
import com.survivingwithandroid.weather.lib.provider.wunderground.extresponse.WebcamResponseParser;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

public class WebcamCityListActivity extends Activity {
	ListView cityList;
	private WeatherClient weatherClient;
	private SharedPreferences preferences;
	WebcamAdapter cityAdapter;
	WeatherConfig config;
	ProgressBar progressBar;
	public static ImageView sharedImage=null;

	private void loadWebcamFeatures() {
		// The city comes only from the "cityid" preference and may be null here.
		String city = preferences.getString("cityid", null);
		// The bar is shown before the request is sent.
		progressBar.setVisibility(View.VISIBLE);
		WeatherRequest req = new WeatherRequest(city);
		// The feature request is built from the city request and config, so config has to be
		// loaded before this method is called.
		WebcamFeatureRequest wfr = new WebcamFeatureRequest(req, config);
		// A fresh parser is created for each load to turn the provider reply into a webcam list.
		WebcamResponseParser wrp = new WebcamResponseParser();

		// The client runs the request asynchronously with the given request, feature request and
		// parser.
		weatherClient.getProviderWeatherFeature(req, wfr, wrp, new WebcamListResponseListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webcam_citylist);
		cityList = (ListView)findViewById(R.id.webcamcity_list);
		progressBar = (ProgressBar)findViewById(R.id.webcbar);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		weatherClient = WeatherClientManager.getInstance().getWeatherClient(this);

		// Assigned before loadWebcamFeatures, which passes it into WebcamFeatureRequest.
		config = WeatherClientManager.getInstance().getWeatherConfig(getApplicationContext());
		// The click handler is attached before loading, so it is in place when rows appear.
		cityList.setOnItemClickListener(new WebcamItemClickListener(this));
		loadWebcamFeatures();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
