/*
 * Shows a map centered on the location of the last loaded current weather and lays a
 * half-transparent radar or satellite image over the visible area. onCreate reads that center from
 * CurrentWeatherFragment; if there is none, it shows an error and leaves the map without camera
 * setup or listeners. Otherwise it moves the camera, requests the first image and registers
 * CameraChangeListener, which updates the static center and zoom and requests a new image after
 * each move. MapWeatherImageListener passes the finished bitmap to drawOverlay. RadioCheckListener
 * switches layerType.
 */
package com.lordetia.weatherapp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.request.Params;

public class GoogleMapActivity extends Activity  {

	GoogleMap map;
	private WeatherClient weatherClient;
	/**
	 * Null until the first overlay is drawn; drawOverlay uses it to decide whether to clear the
	 * map first.
	 */
	GroundOverlayOptions overlay = null;
	private SharedPreferences preferences;
	/**
	 * Static so the listeners can read and write it; it is set from the current weather location
	 * and then from each camera move.
	 */
	static LatLng center;
	/**
	 * Holds "radar", "satellite" or "no"; with "no", loadWeatherImage sends no request.
	 */
	static String layerType = "radar";

    /**
     * Static, so it outlives one activity instance; it sets the first camera zoom and the image
     * radius in loadWeatherImage.
     */
    public static float zoom = 6.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_map);

        RadioGroup rg = (RadioGroup)findViewById(R.id.radiogrp);

        rg.setOnCheckedChangeListener(new RadioCheckListener(this));

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        weatherClient = WeatherClientManager.getInstance().getWeatherClient(getApplicationContext());

        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

        // Check if we were successful in obtaining the map.
        if (map != null) {
            // The Map is verified. It is now safe to manipulate the map.
            boolean loc = updateCenterFromLocation();

            // Without coordinates the map keeps its default camera, and no image, my-location
            // layer or camera listener is set up.
            if(loc) {
                map.getUiSettings().setMyLocationButtonEnabled(false);

                // Move the camera to the current location at the stored zoom.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));


                loadWeatherImage((float) center.latitude, (float) center.longitude);
                map.setMyLocationEnabled(true);
                map.setOnCameraChangeListener(new CameraChangeListener(this));
            }
        }
    }

    /**
     * Stretches the bitmap over the map region visible at drawing time, half transparent, as the
     * only overlay.
     */
    void drawOverlay(LatLng location, BitmapDescriptor bmp) {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;

        LatLngBounds newbounds = new LatLngBounds(sw, ne);

        // map.clear removes everything drawn on the map, so the new image replaces the previous
        // one instead of stacking on it.
        if(overlay != null) {
            map.clear();
        }

        overlay =  new GroundOverlayOptions()
                .image(bmp)
                .transparency(.5f)
                .positionFromBounds(newbounds);

        map.addGroundOverlay(overlay);
    }


    /**
     * Builds request parameters for the current layerType, centered on the given point and sized
     * to the screen. It then asks the weather client for the image; the result arrives
     * asynchronously in MapWeatherImageListener.
     */
    void loadWeatherImage(Float latitude, Float longitude) {

        float radious = 100;

        // Below zoom 6 the radius grows by 250 for each zoom level: zoom 5 gives 250*1-20 = 230,
        // and zoom 4 gives 250*2-20 = 480.
        if(zoom < 6) {
            radious  = 250 *(6-zoom)- 20;
        }

        if(!layerType.equals("no")) {

            int width = WeatherFormats.getScreenWidth(this);
            int height = WeatherFormats.getScreenHeight(this);

            Params params = null;

            if(layerType.equals("radar"))   {
                params = new Params.ParamsBuilder()
                        .setImageHeight(height)
                        .setImageWidth(width)
                        .setCenterLat(latitude.floatValue())
                        .setCenterLon(longitude.floatValue())
                        .setRadius(radious)
                        .setNewMap(true)
                        .setImageType(Params.ParamsBuilder.IMAGE_TYPE.RADAR)
                        .build();
            }else if(layerType.equals("satellite")) {

                // Same as radar except for the image type, plus the sat_ir4 satellite image kind.
                params = new Params.ParamsBuilder()
                        .setImageHeight(height)
                        .setImageWidth(width)
                        .setCenterLat(latitude.floatValue())
                        .setCenterLon(longitude.floatValue())
                        .setRadius(radious)
                        .setNewMap(true)
                        .setImageType(Params.ParamsBuilder.IMAGE_TYPE.SATELLITE)
                        .setSatelliteImageType(Params.ParamsBuilder.SATELLITE_IMAGE_TYPE.sat_ir4)
                        .build();
            }


            // The listener carries the requested coordinates with it until the image arrives.
            weatherClient.getWeatherImage("", params, new MapWeatherImageListener(this, latitude, longitude));
        }
    }

    /**
     * Returns false and shows an error toast when no current weather has been loaded. Otherwise it
     * sets the static center from that weather's location and returns true.
     */
    private boolean updateCenterFromLocation() {

        boolean ret = true;

        if(CurrentWeatherFragment.currentWeather == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.error) + "no cordinates", Toast.LENGTH_LONG).show();

            ret = false;
        } else {
            center = new LatLng(CurrentWeatherFragment.currentWeather.weather.location.getLatitude(), CurrentWeatherFragment.currentWeather.weather.location.getLongitude());
        }


        return ret;
    }
}
