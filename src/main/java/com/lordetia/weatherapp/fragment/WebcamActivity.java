/*
 * Shows one webcam image whose address comes from the "webcamlink" intent extra. onCreate builds
 * the views and client, then starts the download at once; WebcamImageListener, built with this
 * activity, receives the image asynchronously.
 */
package com.lordetia.weatherapp.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;


public class WebcamActivity extends Activity {

	ImageView webcamImage;
	private SharedPreferences preferences;
	private WeatherClient weatherClient;
	WeatherConfig config;
	public static ImageView sharedImage=null;
	ProgressBar progressBar;

	private void loadWebcamImage(final String imageUrl) {
		// The URL is passed to the client unchanged, so the intent must supply a full image
		// address.
		weatherClient.getImage(imageUrl, new WebcamImageListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webcam);
		webcamImage = (ImageView)findViewById(R.id.webcam);
		progressBar = (ProgressBar)findViewById(R.id.webcbar);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The client comes from WeatherClientManager.getInstance().
		weatherClient = WeatherClientManager.getInstance().getWeatherClient(this);

		config = WeatherClientManager.getInstance().getWeatherConfig(getApplicationContext());
		// The activity must be started with extras holding "webcamlink"; the lookup assumes
		// getExtras() returns them.
		String url = getIntent().getExtras().getString("webcamlink");
		loadWebcamImage(url);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
