// Stand-in for Google Maps (com.google.android.gms.maps), for this app's runs and tests: keeps camera and overlay state, draws no map.
// Written from this app's callers (GoogleMapActivity, CameraChangeListener, MapWeatherImageListener, RadioCheckListener).
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
