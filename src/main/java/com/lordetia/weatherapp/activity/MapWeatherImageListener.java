/*
 * Receives the asynchronous weather image requested by GoogleMapActivity.loadWeatherImage. A ready
 * bitmap is wrapped as a BitmapDescriptor and passed to drawOverlay along with the requested
 * point. Connection and weather errors show a long toast that starts with the app's error string.
 */
package com.lordetia.weatherapp.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

class MapWeatherImageListener implements WeatherClient.WeatherImageListener {

    final GoogleMapActivity activity;

    /**
     * Boxed coordinates of the request; onImageReady unboxes them, so they must not be null.
     */
    private final Float latitude;
    private final Float longitude;

    MapWeatherImageListener(GoogleMapActivity googleMapActivity, Float latitude, Float longitude) {
        this.activity = googleMapActivity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error) + throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImageReady(Bitmap bitmap) {

        BitmapDescriptor d = BitmapDescriptorFactory.fromBitmap(bitmap);
        activity.drawOverlay(new LatLng(latitude.floatValue(), longitude.floatValue()), d);
    }

    @Override
    public void onWeatherError(WeatherLibException t) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
