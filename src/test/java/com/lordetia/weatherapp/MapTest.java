/*
 * Tests the weather map screen, which is reached from the main screen once current weather has
 * loaded. The test replays the intent the main screen starts into a new GoogleMapActivity, then
 * reads the map's camera and ground overlays. It checks that the radar, satellite and none radio
 * buttons swap the single overlay, and that moving the camera re-centres the overlay and writes
 * the zoom back into the static GoogleMapActivity.zoom. A second test opens the map with no intent
 * and expects an error toast, an untouched camera and no overlays.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lordetia.weatherapp.activity.GoogleMapActivity;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends WeatherTestSupport {

    /**
     * Both tests inspect camera and overlays through the MapFragment found under R.id.map.
     */
    private static GoogleMap mapOf(GoogleMapActivity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * The condition needs exactly one overlay that is a different object from old, so it passes
     * only after the previous layer has been replaced, not merely added to. Passing null accepts
     * the first overlay shown.
     */
    private static GroundOverlayOptions newOverlay(GoogleMap map, GroundOverlayOptions old) {
        waitFor(() -> map.getGroundOverlays().size() == 1 && map.getGroundOverlays().get(0) != old);
        return map.getGroundOverlays().get(0);
    }

    /**
     * Takes the midpoint of the bounds on each axis. For example, a southwest latitude of 39.42
     * and a northeast latitude of 41.42 give 40.42, and the tolerance is 0.01 degrees.
     */
    private static void assertCentredOn(LatLngBounds b, double lat, double lon) {
        assertEquals(lat, (b.southwest.latitude + b.northeast.latitude) / 2, 0.01);
        assertEquals(lon, (b.southwest.longitude + b.northeast.longitude) / 2, 0.01);
    }

    @Test
    public void mapShowsWeatherLayersAtCurrentWeather() {
        saveCity(MADRID);
        // zoom is static, so it is set before the activity opens, and the camera must then come up
        // at 6.
        GoogleMapActivity.zoom = 6f;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The map button is pressed only after currentWeather is set, because the camera target
        // asserted below is Madrid's 40.42, -3.70.
        waitFor(() -> CurrentWeatherFragment.currentWeather != null);
        main.findViewById(R.id.item_map).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent recorded by the shadow is only captured, so it is replayed by hand into a new
        // activity.
        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        GoogleMap map = mapOf(activity);

        assertEquals(40.42, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(-3.70, map.getCameraPosition().target.longitude, 0.01);
        assertEquals(6f, map.getCameraPosition().zoom, 0f);
        // Radar is the layer shown first, at half transparency.
        GroundOverlayOptions radar = newOverlay(map, null);
        assertEquals(0.5f, radar.getTransparency(), 0f);
        assertCentredOn(radar.getBounds(), 40.42, -3.70);

        activity.findViewById(R.id.radio_satellite).performClick();
        GroundOverlayOptions satellite = newOverlay(map, radar);
        activity.findViewById(R.id.radio_none).performClick();
        assertTrue(map.getGroundOverlays().isEmpty());

        activity.findViewById(R.id.radio_radar).performClick();
        GroundOverlayOptions again = newOverlay(map, satellite);
        // Moving the camera to London at zoom 8 must produce a new overlay centred there and store
        // 8 in the static zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.51, -0.13), 8f));
        assertCentredOn(newOverlay(map, again).getBounds(), 51.51, -0.13);
        assertEquals(8f, GoogleMapActivity.zoom, 0f);
    }

    @Test
    public void mapWithoutCurrentWeatherShowsError() {
        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        // An activity built without an intent has no coordinates, so it toasts the error and
        // leaves the camera at latitude 0 with no overlays.
        assertEquals("Error: no cordinates", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mapOf(activity).getCameraPosition().target.latitude, 0);
        assertTrue(mapOf(activity).getGroundOverlays().isEmpty());
    }
}
