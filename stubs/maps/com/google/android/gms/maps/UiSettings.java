// Stand-in for Google Maps (com.google.android.gms.maps), for this app's runs and tests: keeps camera and overlay state, draws no map.
// Written from this app's callers (GoogleMapActivity, CameraChangeListener, MapWeatherImageListener, RadioCheckListener).
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    /** The stand-in shows no buttons. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
