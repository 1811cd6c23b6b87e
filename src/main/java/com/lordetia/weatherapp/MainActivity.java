/*
 * Hosts the app's four weather pages in a ViewPager, with matching action bar tabs and a side
 * drawer menu. onCreate builds the pager, the tabs and the drawer, and links tab and page
 * selection both ways through onTabSelected and TabPageChangeListener. The UI language comes from
 * the cached WeatherConfig and is applied to the resources on start and on drawer clicks. Much
 * state is static and shared with other classes: fragment singletons, the almanac callback and the
 * alarm fields. onDestroy resets that state so the next launch starts fresh, and a launch that
 * carries an alarm bundle resets the fragment singletons first.
 */
package com.lordetia.weatherapp;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.example.navtab.fragments.MenuFragment;
import com.lordetia.weatherapp.callbacks.LoadCallback;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.lordetia.weatherapp.fragment.AlmanacFragment;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;
import com.lordetia.weatherapp.settings.AlarmReceiver;
import com.lordetia.weatherapp.settings.SearchLocationActivity;
import com.lordetia.weatherapp.settings.WeatherPreferenceActivity;

import java.util.Locale;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

    /**
     * Static, so it outlives this activity. TabPagerAdapter.getItem sets it when it builds the
     * almanac page; until then startAlmanac and stopAlmanac do nothing.
     */
    public static LoadCallback almanacFragment;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager viewPager;

    /**
     * The adapter that provides a fragment for each tab.
     */
    TabPagerAdapter pagerAdapter;
    private FrameLayout slidingMenu;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * originalTitle is captured once in initDrawer, while currentTitle follows setTitle;
     * DrawerToggleListener swaps between the two.
     */
    CharSequence originalTitle;
    CharSequence currentTitle;

    private void initDrawer() {
        currentTitle = originalTitle = getTitle();
        drawerLayout = (DrawerLayout) findViewById(R.id.container);
        slidingMenu = (FrameLayout) findViewById(R.id.list_slidermenu);

        // The same string resource is passed for both the open and the close accessibility
        // description.
        drawerToggle = new DrawerToggleListener(this,this,
          drawerLayout, R.drawable.ic_drawer, R.string.app_name,
          R.string.app_name);


        // When the layout has no view with this id, the toggle is still created but never receives
        // drawer events.
        if (drawerLayout != null)
            drawerLayout.setDrawerListener(drawerToggle);
    }


    /**
     * Calls onLoaded on the almanac callback, if one is set
     */
    public void startAlmanac()
    {
        if (almanacFragment != null)
            almanacFragment.onLoaded();
    }

    /**
     * Calls onError on the almanac callback, if one is set
     */
    public void stopAlmanac()
    {
        if (almanacFragment != null)
            almanacFragment.onError();
    }

    /**
     * Reloads the Current Weather fragment
     */
    public void refreshCurrentWeather()
    {
        // Reaches the page through its static singleton rather than through the pager.
        CurrentWeatherFragment.getInstance().updateSky();
    }

  /**
   * Applies the configured language and forwards the click to the menu fragment
   */
    public void onClickItem(View v){
          //stablish language
          Locale locale = new Locale(WeatherClientManager.getInstance().getWeatherConfig(this).lang);
          // The language comes from the cached WeatherConfig, so a changed preference takes effect
          // here only after that config is replaced.
          Locale.setDefault(locale);
          Configuration config = new Configuration();
          config.locale = locale;
          v.getResources().updateConfiguration(config, v.getResources().getDisplayMetrics());

          // The click is forwarded to the drawer's menu fragment, and the drawer is then closed so
          // the chosen content shows.
          MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
    
          menuFragment.onClickItem(v);
          drawerLayout.closeDrawer(slidingMenu);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Lets the toggle update its indicator for the new configuration.
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Check if default settings are enabled, if not, puts english as default lang setting
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // "notset" marks a missing preference; a stored value, whatever it is, is never
        // overwritten here.
        if (data.getString("summary_lang", "notset").equals("notset"))
        {
            SharedPreferences.Editor editor = data.edit();
            editor.putString("summary_lang", "EN");
            // commit writes synchronously, so the getPageTitle calls further down already see the
            // stored language when they build the config.
            editor.commit();
        }

        // Create the adapter that will return a fragment for each of the four primary sections
        // of the app.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),this);

        // Setup the action bar for tabs navigation.
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        // Tab navigation mode must be set before addTab below, or the tabs are not shown.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        //Intialize sliding menu settings
        initDrawer();

        // configure the ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // The limit of 7 is above the 4 pages, so every page stays created while the user swipes.
        viewPager.setOffscreenPageLimit(7);
        // Page to tab: swiping selects the matching tab, and onTabSelected covers the other
        // direction, tab to page.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this,actionBar ));

        //add tabs to actionbar
       for (int i=0;i<pagerAdapter.getCount(); i++){
           // One tab for each adapter page, titled in the configured language because getPageTitle
           // reapplies the locale on every call.
           actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
        }

        Bundle extras = getIntent().getExtras();
        // A launch carrying a "bundle" extra clears the four fragment singletons so new pages are
        // built, then stores the "alarm" string list for AlarmReceiver and marks the alarm as
        // shown.
        if (extras != null && extras.containsKey("bundle")) {
            ForecastFragment.instance = null;
            CurrentWeatherFragment.instance = null;
            HourForecastFragment.instance = null;
            AlmanacFragment.instance = null;

            AlarmReceiver.alarmShown = true;
            AlarmReceiver.alarmMessages = extras.getBundle("bundle").getStringArrayList("alarm");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     *
     * when the Activity is destroyed it clears all the caches
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static fragment references and alarm state means a later onCreate builds
        // new pages instead of reusing ones from this destroyed activity.
        WeatherFormats.clearActivityCaches();
        ForecastFragment.instance = null;
        CurrentWeatherFragment.instance = null;
        HourForecastFragment.instance = null;
        AlmanacFragment.instance = null;
        AlarmReceiver.alarmMessages.clear();
        AlarmReceiver.alarmShown = false;
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The drawer toggle gets the first chance to handle the item
    if (drawerToggle.onOptionsItemSelected(item))
      return true;



    int id = item.getItemId();
        if ( id == R.id.action_search )
        {
            // Launch the Activity to search a location
            Intent intentProp = new Intent();
            intentProp.setClass(this, SearchLocationActivity.class);
            startActivity(intentProp);
        } else if ( id == R.id.action_settings){
            //Launch the activity to config app's settings
            Intent intentProp = new Intent();
            intentProp.setClass(this, WeatherPreferenceActivity.class);
            startActivity(intentProp);
        } else if ( id == R.id.action_refresh){

            //Refreshes app's data
            WeatherFormats.clearActivityCaches();

            CurrentWeatherFragment current = CurrentWeatherFragment.getInstance();
            ForecastFragment forecast = ForecastFragment.getInstance();
            HourForecastFragment hourly  = HourForecastFragment.getInstance();
            AlmanacFragment almanac = AlmanacFragment.getInstance();

            // Each of the four pages reloads after the shared caches are cleared above.
            current.refresh();
            forecast.refresh();
            hourly.refresh();
            almanac.reloadAlmanac();

        } else if (id == R.id.action_share)
        {
            // The shared text is a store address built from this app's package name.
            String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, appUrl);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // Every branch, handled or not, falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();

    }

    @Override
    protected void onStart() {

        //stablish language
        Locale locale = new Locale(WeatherClientManager.getInstance().getWeatherConfig(this).lang);

        // Runs on every start, before super.onStart, so views created or redrawn after this use
        // the configured language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // A one-shot static flag: it is reset at once, the four tabs are retitled in the current
        // language, and the pager is told its data changed. Because
        // TabPagerAdapter.getItemPosition returns POSITION_NONE, that rebuilds the pages.
        if (WeatherPreferenceActivity.alarmEnabled) {
            WeatherPreferenceActivity.alarmEnabled = false;

            getActionBar().getTabAt(0).setText(R.string.tab_current);
            getActionBar().getTabAt(1).setText(R.string.tab_forecast);
            getActionBar().getTabAt(2).setText(R.string.hourlyweatherdesc);
            getActionBar().getTabAt(3).setText(R.string.almanac);

            viewPager.getAdapter().notifyDataSetChanged();
        }


        super.onStart();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tab to page direction; the tab's position maps directly onto the pager index 0 to 3.
        if (viewPager != null)
            viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }
    @Override
    public void setTitle(CharSequence title) {
        // Stores the title so DrawerToggleListener can restore it when the drawer closes.
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }

}
