/*
 * Keeps the shared static zoom and center of the map screen in step with the camera. After each
 * camera move it asks the activity to fetch a weather image for the new target.
 */
package com.lordetia.weatherapp.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final GoogleMapActivity activity;

    CameraChangeListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        GoogleMapActivity.zoom = cameraPosition.zoom;

        GoogleMapActivity.center = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);

        // The double coordinates are narrowed to float and then autoboxed into the Float
        // parameters of loadWeatherImage.
        activity.loadWeatherImage((float) cameraPosition.target.latitude, (float) cameraPosition.target.longitude);

    }


}
