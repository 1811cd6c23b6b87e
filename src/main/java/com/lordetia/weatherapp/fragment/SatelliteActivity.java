/*
 * Shows a satellite or radar image centred on the current city, picked by the "image_type" intent
 * extra, reusing the radar screen's layout. onStart displays the static sharedImage if present;
 * otherwise refreshWeather finds a city and either fetches current weather or requests the image
 * directly. Weather, image and city searches are asynchronous, with listeners constructed from
 * this activity receiving the replies. loadSatelliteImage reads coordinates from currentWeather,
 * so that field has to be filled first.
 */
package com.lordetia.weatherapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.Params.ParamsBuilder;
import com.survivingwithandroid.weather.lib.request.Params.ParamsBuilder.IMAGE_TYPE;
import com.survivingwithandroid.weather.lib.request.Params.ParamsBuilder.SATELLITE_IMAGE_TYPE;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;


public class SatelliteActivity extends Activity {

	ImageView satelliteImage;
	private SharedPreferences preferences;
	private WeatherClient weatherClient;
	/**
	 * Static cache shared across instances; when set, onStart displays it without a request. It
	 * holds the image, not a view, so no closed screen is kept. WeatherFormats.clearActivityCaches
	 * resets it.
	 */
	public static Bitmap sharedImage = null;
	/**
	 * Provides the latitude and longitude for the image; onStart copies it from
	 * CurrentWeatherFragment, and it must not be null when loadSatelliteImage runs.
	 */
	CurrentWeather currentWeather;
	private ProgressBar progressBar;

	/**
	 * Nothing happens for a null city, so the progress bar is shown only when a request goes out.
	 */
	final void loadWeather(String city) {
		if (city != null) {
			showProgress();
			WeatherRequest req = new WeatherRequest(city);
			// The result is delivered asynchronously to SatelliteWeatherListener, which holds this
			// activity.
			weatherClient.getCurrentCondition(req, new SatelliteWeatherListener(this));
		}		
	}
	
	final void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}


	final void loadSatelliteImage(){
		
		Params params = null;
		
		// Params are built only for the exact, case-sensitive values "radar" and "satellite".
		String type = getIntent().getExtras().getString("image_type");
		// Unlike the radar screen, this method shows the progress bar itself, so callers need not.
		showProgress();
		// Width and height come from the screen size, so the image fills the display.
		int w = WeatherFormats.getScreenWidth(this);
		int h = WeatherFormats.getScreenHeight(this);
		if(type.equals("radar")){
			 // Radar variant: radius 100 around the city's coordinates.
			 params = new ParamsBuilder()
						.setImageHeight(h)
						.setImageWidth(w)
						.setCenterLat(currentWeather.weather.location.getLatitude())
						.setCenterLon(currentWeather.weather.location.getLongitude())
						.setRadius(100)
						.setNewMap(true)
						.setImageType(IMAGE_TYPE.RADAR).build();
		} else if(type.equals("satellite")){
			// Satellite variant: radius 1000 and the sat_ir4 satellite image type.
			params = new ParamsBuilder()
			.setImageHeight(h)
			.setImageWidth(w)
			.setCenterLat(currentWeather.weather.location.getLatitude())
			.setCenterLon(currentWeather.weather.location.getLongitude())
			.setRadius(1000)
			.setNewMap(true)
			.setImageType(IMAGE_TYPE.SATELLITE)
			.setSatelliteImageType(SATELLITE_IMAGE_TYPE.sat_ir4)
			.build();
		}
		
		// SatelliteImageListener, given this activity, receives the image reply.
		weatherClient.getWeatherImage("", params, new SatelliteImageListener(this));	
		
	}
	
	private void searchCurrentCity(){
		try {
			
			// Searches with the library's default location criteria; SatelliteCityListener gets
			// the result.
			weatherClient.searchCityByLocation(WeatherClient.createDefaultCriteria(), new SatelliteCityListener(this));
		} catch (LocationProviderNotFoundException e) {
			
			// A missing location provider is shown as a long toast with the error text and the
			// exception message; no search follows.
			Toast.makeText(getApplicationContext(), getString(R.string.error)+ e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void refreshWeather() {
		// The city is taken from the "cityid" preference, then from the weather held by
		// CurrentWeatherFragment, and only then from a GPS search.
		String cityId = preferences.getString("cityid", null);
		
		if((cityId==null) & (CurrentWeatherFragment.currentWeather!=null)){
			cityId = CurrentWeatherFragment.currentWeather.weather.location.getCity();
		}
		
		// A GPS search is started only when the GPS provider is enabled; otherwise a toast asks
		// the user to pick a location.
		if(cityId==null){
			LocationManager locManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			boolean gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if(gps_enabled){
				Toast.makeText(getApplicationContext(), getString(R.string.getlocation), Toast.LENGTH_LONG).show();
				searchCurrentCity();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.chooselocation), Toast.LENGTH_LONG).show();
			}
		} else {
			// Weather must be known before the image can be centred, so it is loaded first when
			// missing.
			if(currentWeather==null){
				loadWeather(cityId);
			} else {
				loadSatelliteImage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Shares the fragment_radar layout, which supplies wImage and progressBar1.
		setContentView(R.layout.fragment_radar);
		satelliteImage = (ImageView)findViewById(R.id.wImage);

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		weatherClient = WeatherClientManager.getInstance().getWeatherClient(getApplicationContext());
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// Kept hidden until a request starts.
		progressBar.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onStart() {
		super.onStart();
		if (sharedImage != null) {
			satelliteImage.setImageBitmap(sharedImage);
		} else {
			// Copies the weather loaded by CurrentWeatherFragment; this can still be null.
			currentWeather = CurrentWeatherFragment.currentWeather;
			// sharedImage is always null in this branch, so refreshWeather is always called.
			if ((currentWeather == null) || (sharedImage == null)) {
				refreshWeather();
			}
		}
	}
}
