/*
 * Tests the drawer's items and the screens they open against the local server. Each item must
 * start the right activity with the right image_type. Radar and satellite must load a screen-sized
 * image for the saved or GPS city. The webcam list must lead to a webcam image, and help and
 * privacy must show their texts. Images arrive asynchronously, so the checks poll with waitFor
 * before reading bitmaps.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordetia.weatherapp.activity.GoogleMapActivity;
import com.lordetia.weatherapp.fragment.RadarActivity;
import com.lordetia.weatherapp.fragment.SatelliteActivity;
import com.lordetia.weatherapp.fragment.WebcamActivity;
import com.lordetia.weatherapp.fragment.WebcamCityListActivity;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.lordetia.weatherapp.settings.HelpActivity;
import com.lordetia.weatherapp.settings.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends WeatherTestSupport {

    /**
     * Builds the screen with the same extra MenuFragment would add, image_type only when given,
     * and runs it through setup.
     */
    private static <T extends Activity> T open(Class<T> type, String imageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (imageType != null)
            intent.putExtra("image_type", imageType);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Polls until a BitmapDrawable is set, so the cast below can't fail.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertScreenSizedImage(Activity activity) {
        Bitmap bmp = bitmapOf((ImageView) activity.findViewById(R.id.wImage));
        // The test expects the image at exactly the screen's width and height, and a hidden
        // progress bar shows that loading finished.
        assertEquals(WeatherFormats.getScreenWidth(activity), bmp.getWidth());
        assertEquals(WeatherFormats.getScreenHeight(activity), bmp.getHeight());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        saveCity(MADRID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.item_radar, R.id.item_satellite, R.id.item_map, R.id.item_webcams,
                R.id.item_help, R.id.item_privacy};
        Class<?>[] screens = {RadarActivity.class, SatelliteActivity.class, GoogleMapActivity.class,
                WebcamCityListActivity.class, HelpActivity.class, PrivacyActivity.class};
        String[] types = {"radar", "satellite", null, null, null, null};
        for (int i = 0; i < items.length; i++) {
            // performClick returns true only when a click handler ran, which shows the item is
            // wired to onClickItem.
            assertTrue(main.findViewById(items[i]).performClick());
            // Each start is taken off the queue, so the next loop step sees only the next click's
            // intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Null for the four items that set no extra.
            assertEquals(types[i], started.getStringExtra("image_type"));
        }
    }

    @Test
    public void radarShowsImageAroundSavedCity() {
        saveCity(MADRID);
        RadarActivity radar = open(RadarActivity.class, "radar");
        assertScreenSizedImage(radar);
        // The screen also keeps the loaded image in the static sharedImage.
        assertNotNull(RadarActivity.sharedImage);
    }

    @Test
    public void radarWithoutCityUsesGpsOrAsksForLocation() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // With GPS off and no saved city, the radar can't place itself and asks for a location by
        // toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open(RadarActivity.class, "radar");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chooselocation),
                ShadowToast.getTextOfLatestToast());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.51);
        london.setLongitude(-0.13);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        // With GPS on and a last fix, a new radar screen finds the place and loads its image.
        assertScreenSizedImage(open(RadarActivity.class, "radar"));
    }

    @Test
    public void radarForUnknownCityShowsError() {
        // An id the server doesn't know: the toast carries the server's error code, and the
        // progress bar still ends hidden.
        saveCity("zmw:99999.9.99999");
        RadarActivity radar = open(RadarActivity.class, "radar");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: ECODE18"));
        assertEquals(View.INVISIBLE, radar.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void satelliteShowsImageAroundSavedCity() {
        saveCity(MADRID);
        SatelliteActivity satellite = open(SatelliteActivity.class, "satellite");
        assertScreenSizedImage(satellite);
        assertNotNull(SatelliteActivity.sharedImage);
    }

    @Test
    public void webcamListOpensWebcamImage() {
        saveCity(MADRID);
        WebcamCityListActivity list = open(WebcamCityListActivity.class, null);
        ListView cams = (ListView) list.findViewById(R.id.webcamcity_list);
        // Two rows are expected for Madrid; the second is the one checked and clicked.
        waitFor(() -> cams.getChildCount() == 2);
        View row = cams.getChildAt(1);
        assertEquals("ES", ((TextView) row.findViewById(R.id.country)).getText().toString());
        assertEquals("M", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals("Madrid", ((TextView) row.findViewById(R.id.city)).getText().toString());

        // Position 1 and id 1 match that row; the click passes the row's image link on as
        // webcamlink.
        assertTrue(cams.performItemClick(row, 1, 1));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals("http://icons.wunderground.com/webcamramdisk/r/e/retiro/2/current.jpg",
                started.getStringExtra("webcamlink"));
        WebcamActivity cam = Robolectric.buildActivity(WebcamActivity.class, started).setup().get();
        Bitmap bmp = bitmapOf((ImageView) cam.findViewById(R.id.webcam));
        // The webcam image keeps its own width of 320 rather than the screen's.
        assertEquals(320, bmp.getWidth());
        assertEquals(View.INVISIBLE, cam.findViewById(R.id.webcbar).getVisibility());
    }

    @Test
    public void helpAndPrivacyShowTheirTexts() {
        HelpActivity help = open(HelpActivity.class, null);
        // Compared with the string resources, so a changed text updates both sides.
        assertEquals(help.getString(R.string.helptext),
                ((TextView) help.findViewById(R.id.helptext)).getText().toString());
        PrivacyActivity privacy = open(PrivacyActivity.class, null);
        assertEquals(privacy.getString(R.string.privacytext),
                ((TextView) privacy.findViewById(R.id.privacy)).getText().toString());
    }
}
