// Stand-in for Google Maps (com.google.android.gms.maps), for this app's runs and tests: keeps camera and overlay state, draws no map.
// Written from this app's callers (GoogleMapActivity, CameraChangeListener, MapWeatherImageListener, RadioCheckListener).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the camera, the ground overlays, the my-location flag and the camera listener. Every
 * moveCamera calls the listener, if one is set, with the new position, at once.
 */
public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private final UiSettings uiSettings = new UiSettings();
    private final List<GroundOverlayOptions> groundOverlays = new ArrayList<GroundOverlayOptions>();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        cameraPosition = CameraPosition.fromLatLngZoom(target, zoom);
        // Called synchronously inside moveCamera; the real map reports camera changes later, from
        // its rendering.
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** A snapshot for the camera as it is now; it does not follow later moves. */
    public Projection getProjection() {
        return new Projection(cameraPosition);
    }

    /** No position is shown: the stand-in draws nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Returns nothing, while the real method returns the added GroundOverlay and rejects options
     * lacking an image or a position.
     */
    public void addGroundOverlay(GroundOverlayOptions options) {
        groundOverlays.add(options);
    }

    /** Removes every overlay. */
    public void clear() {
        groundOverlays.clear();
    }

    /** Not in the real API: the overlays on the map now, oldest first, for tests to read. */
    public List<GroundOverlayOptions> getGroundOverlays() {
        return Collections.unmodifiableList(new ArrayList<GroundOverlayOptions>(groundOverlays));
    }
}
