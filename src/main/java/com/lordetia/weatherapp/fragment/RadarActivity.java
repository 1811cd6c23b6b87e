/*
 * Shows a radar or satellite image centred on the current city, picked by the "image_type" intent
 * extra. onStart reuses the static sharedImage when set; otherwise refreshWeather resolves a city
 * and either requests current weather first or goes straight to the image request. Weather, image
 * and city requests are asynchronous, and each gets a listener built with this activity.
 * loadRadarImage needs currentWeather set beforehand, since it reads its coordinates.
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

public class RadarActivity extends Activity{

	private SharedPreferences sharedPref;
	ImageView weatherImage;
	private WeatherClient weatherClient;
	/**
	 * Static and shared across instances; once set, onStart shows it without a request. It holds
	 * the image, not a view, so no closed screen is kept. WeatherFormats.clearActivityCaches
	 * resets it to null.
	 */
	public static Bitmap sharedImage=null;
	/**
	 * Source of the image's centre coordinates; onStart copies it from CurrentWeatherFragment, and
	 * it must be non-null before loadRadarImage runs.
	 */
	CurrentWeather currentWeather;
	private ProgressBar progressBar;
	
	/**
	 * A null city does nothing, so the progress bar only appears when a request is really sent.
	 */
	final void loadWeather(String city) {
		if(city!=null){
			showProgress();
			WeatherRequest req = new WeatherRequest(city);
			
		    // Asynchronous; RadarWeatherListener receives the reply together with a reference to
		    // this activity.
		    weatherClient.getCurrentCondition(req, new RadarWeatherListener(this));
			
		}
	}

	final void hideProgress(){
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
	}
	
	
  
	final void loadRadarImage(){
	
		Params params = null;
		
		// Only the exact values "radar" and "satellite" build params; the string is compared
		// case-sensitively.
		String type = getIntent().getExtras().getString("image_type");
		// The requested image is sized to the full screen in pixels, as reported by
		// WeatherFormats.
		int w = WeatherFormats.getScreenWidth(this);
		int h = WeatherFormats.getScreenHeight(this);
		if(type.equals("radar")){
			 // Radar view: radius 100 around the current city's latitude and longitude.
			 params = new ParamsBuilder()
						.setImageHeight(h)
						.setImageWidth(w)
						.setCenterLat(currentWeather.weather.location.getLatitude())
						.setCenterLon(currentWeather.weather.location.getLongitude())
						.setRadius(100)
						.setNewMap(true)
						.setImageType(IMAGE_TYPE.RADAR).build();
		} else if(type.equals("satellite")){
			// Satellite view uses a wider radius of 1000 and the sat_ir4 satellite image type.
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
		
		// The reply arrives asynchronously in RadarImageListener, which is given this activity.
		weatherClient.getWeatherImage("", params, new RadarImageListener(this));
	}
	
	private void searchCurrentCity(){
		try {
			
			// Uses the library's default location criteria; RadarCityListener receives the city
			// that is found.
			weatherClient.searchCityByLocation(WeatherClient.createDefaultCriteria(), new RadarCityListener(this));
		} catch (LocationProviderNotFoundException e) {
			
			// A missing location provider is reported as a long toast with the ECODE24 tag and the
			// exception message, and no search is made.
			Toast.makeText(getApplicationContext(), getString(R.string.error)+"ECODE24"+ e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void refreshWeather() {
		// City lookup order: the saved "cityid" preference, then the city of the weather already
		// held by CurrentWeatherFragment, then a GPS search.
		String cityId = sharedPref.getString("cityid", null);
		
		if((cityId==null) & (CurrentWeatherFragment.currentWeather!=null)){
			cityId = CurrentWeatherFragment.currentWeather.weather.location.getCity();
		}
		
		// With no city, a GPS search starts only when the GPS provider is enabled; otherwise the
		// user is told to choose a location.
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
			// Without weather data the image can't be centred, so weather is loaded first;
			// otherwise the progress bar is shown here, because loadRadarImage doesn't show it
			// itself.
			if(currentWeather==null){
				loadWeather(cityId);
			} else {
				showProgress();
				loadRadarImage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_radar);
		weatherImage = (ImageView)findViewById(R.id.wImage);
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The client comes from WeatherClientManager.getInstance().
		this.weatherClient = WeatherClientManager.getInstance().getWeatherClient(getApplicationContext());
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// Hidden until a request starts.
		progressBar.setVisibility(View.INVISIBLE);
		
	}


	@Override
  public void onStart() {
	super.onStart();
	if(sharedImage!=null){
		weatherImage.setImageBitmap(sharedImage);
	} else {
		// Takes the weather already loaded by CurrentWeatherFragment, which may still be null.
		currentWeather = CurrentWeatherFragment.currentWeather;
		// In this branch sharedImage is null, so refreshWeather runs every time.
		if((currentWeather==null) || (sharedImage==null)){
			refreshWeather();
		}
	}
  }
}
