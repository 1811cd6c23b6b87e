// Stand-in for Google Maps (com.google.android.gms.maps), for this app's runs and tests: keeps camera and overlay state, draws no map.
// Written from this app's callers (GoogleMapActivity, CameraChangeListener, MapWeatherImageListener, RadioCheckListener).
package com.google.android.gms.maps.model;

/** An image laid over a box of the map, with its transparency (0 opaque .. 1 invisible). */
public final class GroundOverlayOptions {

    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float transparency;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * Here there is no range check; the real call rejects values outside 0..1 with
     * IllegalArgumentException.
     */
    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getTransparency() {
        return transparency;
    }
}
