// Stand-in for Google Maps (com.google.android.gms.maps), for this app's runs and tests: keeps camera and overlay state, draws no map.
// Written from this app's callers (GoogleMapActivity, CameraChangeListener, MapWeatherImageListener, RadioCheckListener).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The visible region is a box around the camera target whose half-size in degrees is
 * 180 / 2^zoom, clamped to latitude -90..90 and longitude -180..180.
 */
public final class Projection {

    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    /**
     * Only bounds, from a formula; the real region also gives the four corner points of the
     * rendered view.
     */
    public VisibleRegion getVisibleRegion() {
        double half = 180.0 / Math.pow(2, camera.zoom);
        LatLng c = camera.target;
        LatLng sw = new LatLng(Math.max(-90, c.latitude - half), Math.max(-180, c.longitude - half));
        LatLng ne = new LatLng(Math.min(90, c.latitude + half), Math.min(180, c.longitude + half));
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
