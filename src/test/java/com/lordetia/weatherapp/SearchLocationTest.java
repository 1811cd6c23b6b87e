/*
 * Tests the city search screen, which fills a list of matching cities by name or by device
 * position and then saves the tapped city. Each search shows a progress bar while it runs and
 * hides it when the answer arrives; firstRow relies on that order to wait for the result. Picking
 * a row writes the city id, name and country to the preferences and navigates up to MainActivity
 * through UpShadow. The position search is driven through the shadow LocationManager: first with
 * no provider enabled, then with GPS on but no fix, then with a fix near London.
 */
package com.lordetia.weatherapp;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordetia.weatherapp.settings.SearchLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchLocationTest.UpShadow.class)
public class SearchLocationTest extends WeatherTestSupport {

    /** The system's part of navigating up, which Robolectric leaves out: start the parent, finish. */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        /**
         * startActivity lets getNextStartedActivity see the parent intent, and finish makes
         * isFinishing true, which is what the pick test asserts.
         */
        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            realActivity.startActivity(upIntent);
            realActivity.finish();
            return true;
        }
    }

    /**
     * Both fields are rebuilt before every test by open, so each test starts from an empty search
     * screen.
     */
    private SearchLocationActivity activity;
    private ListView list;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        list = activity.findViewById(R.id.cityList);
    }

    /** The progress bar shows while the search runs and hides with its answer; returns the first row. */
    private String firstRow() {
        View progress = activity.findViewById(R.id.progressBar2);
        // Checking VISIBLE first proves the search runs asynchronously. A call made after the
        // answer has already arrived would fail here.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        // A null convertView makes the adapter build a fresh row for position 0, independent of
        // which children are laid out.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.cityName)).getText().toString();
    }

    @Test
    public void searchByNameFromButtonAndKeyboardThenPickCity() {
        EditText edit = activity.findViewById(R.id.cityEdtText);
        edit.setText("lond");
        activity.findViewById(R.id.imgSearch).performClick();
        assertEquals("London,GB", firstRow());
        edit.setText("new y");
        // The same search also runs from the keyboard's search action, not only from the button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("New York,US", firstRow());

        // Row 0 is New York's, so its id, name and country must land in the preferences.
        list.performItemClick(null, 0, 0);
        assertEquals("zmw:10001.5.99999", prefs().getString("cityid", null));
        assertEquals("New York", prefs().getString("cityName", null));
        assertEquals("US", prefs().getString("country", null));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchByPositionAfterNoProviderAndNoKnownPositionErrors() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager gps = shadowOf(lm);
        // Every provider is switched off, so the click fails before the progress bar shows, which
        // is why it stays GONE.
        for (String provider : lm.getAllProviders())
            gps.setProviderEnabled(provider, false);
        activity.findViewById(R.id.imgLocationSearch).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
        assertEquals("Error: No enabled location provider", ShadowToast.getTextOfLatestToast());

        // With GPS enabled but no last known location, the search fails with a different,
        // provider-named error.
        gps.setProviderEnabled(GPS_PROVIDER, true);
        activity.findViewById(R.id.imgLocationSearch).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
        assertEquals("Error: No position known by gps", ShadowToast.getTextOfLatestToast());

        Location near = new Location(GPS_PROVIDER);
        near.setLatitude(51.4);
        near.setLongitude(-0.2);
        // A fix at 51.4, -0.2 lies near London, so London,GB comes back as the first row.
        gps.setLastKnownLocation(GPS_PROVIDER, near);
        activity.findViewById(R.id.imgLocationSearch).performClick();
        assertEquals("London,GB", firstRow());
    }
}
