/*
 * Shows the current weather for one city. onCreateView picks the normal or large layout from the
 * font_type preference, and bindViews caches every view. onStart either re-renders the static
 * currentWeather cache or calls loadCityOrLocate. That method uses the saved cityid, or a GPS city
 * search through CityListListener, and ends in loadWeather. WeatherResultListener then calls
 * showWeatherView, showCurrentWeather and loadHistory. The static fields hold the last result, the
 * last historical hour and a relayout flag for every instance.
 */
package com.lordetia.weatherapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordetia.weatherapp.MainActivity;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.activity.ShowAlarmActivity;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.lordetia.weatherapp.settings.AlarmReceiver;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.HistoricalHourWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;
import com.survivingwithandroid.weather.lib.util.WindDirection;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class CurrentWeatherFragment extends Fragment {

    /**
     * The last rendered conditions, kept static so onStart can redraw them without a new
     * current-weather request.
     */
    public static CurrentWeather currentWeather=null;
    /**
     * Set by showHistoricalWeather to the first entry of the last historical result.
     */
    public static HistoricalHourWeather hourlyHistory =null;
    /**
     * When true, the next onStart re-inflates the layout from font_type, rebinds the views and
     * clears the flag.
     */
    public static boolean layoutDirty = false;

    public static CurrentWeatherFragment instance;

    /**
     * Returns the shared instance of this fragment, creating it on first use
     */
    public static CurrentWeatherFragment getInstance(){
        // Created lazily on first call; later calls return the same object.
        if (instance == null)
            instance = new CurrentWeatherFragment();

        return instance;
    }


    /**
     * These view fields are filled by bindViews from rootView. Whenever rootView is replaced,
     * bindViews must run again or the fields point at detached views.
     */
    private TextView rainText;
    View rootView;
    RelativeLayout mainLayout;
    private TextView tempText;
    private TextView tempMinText;
    private TextView tempMaxText;
    private TextView tempUnitText;
    private TextView visibilityText;
    private TextView locationText;
    private TextView historyMinText;
    private TextView historyMaxText;
    private TextView humidityText;
    private TextView pressureText;
    private TextView windSpeedText;
    private TextView windSpeedDetailText;
    private TextView windDegText;
    private TextView uvIndexText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView descriptionText;
    ImageView weatherIcon;
    private ImageView moonPhaseIcon;
    /**
     * Taken from WeatherClientManager in bindViews and again in loadCityOrLocate.
     */
    protected WeatherClient weatherClient;
    private SharedPreferences preferences;
    private TextView lineLocationText;
    private TextView dewPointText;
    private TextView moonPhaseText;
    private TextView rainfallText;
    private TextView snowText;
    private TextView pollenText;
    private TextView airQualityText;
    private TextView fluText;
    private TextView cloudsText;
    private TextView forecastText;
    private ImageView windDegreeIcon;
    private TextView windDirectionText;
    private TextView feelsLikeText;
    private TextView windDegreeText;
    private TextView lineText;
    private TextView elevationText;
    private TextView hourlyRainText;
    private ImageView rainIcon;



    public MediaPlayer mediaPlayer = null;

    /**
     * Assigned only in showCurrentWeather. showHistoricalWeather formats with it, so it depends on
     * showCurrentWeather having run first.
     */
    WeatherConfig weatherConfig ;
    private ProgressBar progressBar;
    /**
     * Records which layout is inflated. showCurrentWeather uses it to decide where the
     * precipitation text goes.
     */
    private boolean largeFont = false;
    /**
     * Zero-pads a one-digit hour: "6:45" gives "06:45", while "16:45" and text without a colon are
     * returned unchanged.
     */
    private String padTime(String time) {
        if (time.contains(":")) {
            String part1 = time.split(":")[0];
            if (part1.length() < 2)
                return "0" + time;
        }
        return time;
    }
    /**
     * Swaps the contents of the fragment's existing root view for a newly inflated layout. It
     * needs getView() to be non-null, so it only works after onCreateView has returned.
     */
    private void inflateLayout(int resource) {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(resource, null);
        ViewGroup root = (ViewGroup) getView();
        root.removeAllViews();
        root.addView(rootView);
    }
    /**
     * Hides the content and shows the spinner, then requests conditions asynchronously.
     * WeatherResultListener handles the outcome, and on success it reveals the view again.
     */
    void loadWeather(String id) {
        showLoading();
        WeatherRequest req = new WeatherRequest(id);
        weatherClient.getCurrentCondition(req, new WeatherResultListener(this));
    }
    /**
     * Asks for the last 24 hours for the saved cityid. The
     * passed weather only supplies the units used for formatting.
     */
    void loadHistory(CurrentWeather weather) {
        // Uses the id stored by saveCityId under the same "cityid" key.
        String cityId = preferences.getString("cityid", null);
        WeatherRequest req = new WeatherRequest(cityId);
        // The window runs from DAY_IN_MILLIS (24 hours) before now up to now.
        weatherClient.getHistoricalWeather(req, new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS), new Date(), new HistoricalWeatherListener(this,weather));
    }
    /**
     * commit writes synchronously, so the id is in place before loadWeather and later loadHistory
     * read it.
     */
    final void saveCityId(String cityId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString("cityid", cityId);
        editor.commit();
    }
    /**
     * Must run after rootView is set. It leaves both the content and the spinner invisible until
     * showLoading or showWeatherView chooses one.
     */
    private void bindViews() {
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainrelative);
        mainLayout.setVisibility(View.INVISIBLE);
        locationText =(TextView)rootView.findViewById(R.id.location);
        tempText = (TextView)rootView.findViewById(R.id.temp);
        descriptionText = (TextView)rootView.findViewById(R.id.descrWeather);
        weatherIcon = (ImageView)rootView.findViewById(R.id.imgWeather);
        humidityText = (TextView)rootView.findViewById(R.id.humidity);
        pressureText = (TextView)rootView.findViewById(R.id.pressure);
        windSpeedText = (TextView)rootView.findViewById(R.id.windSpeed);
        windDegText = (TextView)rootView.findViewById(R.id.windDeg);
        tempMinText =  (TextView)rootView.findViewById(R.id.tempMin);
        tempMaxText =  (TextView)rootView.findViewById(R.id.tempMax);
        tempUnitText =  (TextView)rootView.findViewById(R.id.tempUnit);
        uvIndexText = (TextView)rootView.findViewById(R.id.uvindexText);
        sunsetText =  (TextView)rootView.findViewById(R.id.sunset);
        sunriseText = (TextView)rootView.findViewById(R.id.sunrise);
        lineText =  (TextView)rootView.findViewById(R.id.lineTxt);
        rainText = (TextView) rootView.findViewById(R.id.rain);
        feelsLikeText  =(TextView) rootView.findViewById(R.id.feelsLike);


        // Getting the client here means loadWeather and loadHistory have one even when
        // loadCityOrLocate has not run.
        weatherClient = WeatherClientManager.getInstance().getWeatherClient(getActivity());
        progressBar  = (ProgressBar)rootView.findViewById(R.id.cprogressBar);
        progressBar.setVisibility(View.INVISIBLE);
        historyMinText = (TextView)rootView.findViewById(R.id.historyMin);
        historyMaxText = (TextView)rootView.findViewById(R.id.historyMax);
        visibilityText = (TextView)rootView.findViewById(R.id.visibility);
        cloudsText = (TextView)rootView.findViewById(R.id.clouds);
        rainfallText = (TextView)rootView.findViewById(R.id.rainfall);
        snowText = (TextView)rootView.findViewById(R.id.snow);
        pollenText = (TextView)rootView.findViewById(R.id.pollen);
        airQualityText = (TextView)rootView.findViewById(R.id.airq);
        fluText = (TextView)rootView.findViewById(R.id.fluq);
        forecastText = (TextView)rootView.findViewById(R.id.fcttext);
        windDegreeIcon = (ImageView) rootView.findViewById(R.id.ic_wind_degre);
        windDirectionText = (TextView) rootView.findViewById(R.id.wtext);
        windDegreeText = (TextView)rootView.findViewById(R.id.wtextdegree);
        lineLocationText = (TextView)rootView.findViewById(R.id.lineLocationTxt);
        dewPointText = (TextView)rootView.findViewById(R.id.dewpoint);
        moonPhaseText = (TextView)rootView.findViewById(R.id.moonphase);
        elevationText = (TextView)rootView.findViewById(R.id.elev);
        hourlyRainText = (TextView)rootView.findViewById(R.id.hrain);
        rainIcon = (ImageView)rootView.findViewById(R.id.rainIconImg);
        windSpeedDetailText = (TextView)rootView.findViewById(R.id.wspeedtext);
        moonPhaseIcon = (ImageView)rootView.findViewById(R.id.moonphaseimg);
    }


    /****
     * Get the current position and retrieve the current weather condition in that position
     * NOTE: Before using this method you need to set the proper permission in your Manifest.
     * In case you ACCESS_COARSE_LOCATION and/or ACCESS_FINE_LOCATION
     */
    private void searchByLocation() {
        // The search is asynchronous. CityListListener receives the cities. When no provider is
        // found, nothing is requested and the view stays as it was.
        try {
            weatherClient.searchCityByLocation(WeatherClient.createDefaultCriteria(), new CityListListener(this));
        } catch (LocationProviderNotFoundException e) {
            // no location provider available; ignored
        }
    }
    /**
     * Chooses the data source. A saved cityid loads directly. Otherwise a location search runs,
     * but only when the GPS provider is enabled. If it is not, a toast asks the user to pick a
     * location and nothing loads.
     */
    private void loadCityOrLocate() {
        weatherClient = WeatherClientManager.getInstance().getWeatherClient(getActivity());
        String cityId = preferences.getString("cityid", null);
        if (cityId == null) {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!enabled) {
                Toast.makeText(getActivity(),getString(R.string.chooselocation), Toast.LENGTH_LONG).show();
            }else
            {
                Toast.makeText(getActivity(),getString(R.string.getlocation), Toast.LENGTH_LONG).show();
                searchByLocation();}
        } else {
            loadWeather(cityId);
        }
    }
    /**
     * The counterpart of showLoading: it reveals the content and hides the spinner.
     */
    final void showWeatherView() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showLoading() {
        mainLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Fills every view from one result. It needs views bound by bindViews, at least one day in
     * mainWeather.fweather's forecast, and an activity that is a MainActivity. It also caches the
     * result in currentWeather for onStart.
     */
    public void showCurrentWeather(CurrentWeather mainWeather) {
        Weather weather  = mainWeather.weather;
        weatherConfig = WeatherClientManager.getInstance().getWeatherConfig(getActivity());
        currentWeather=mainWeather;
        // Today's forecast supplies rainfall, snow and the forecast text further down.
        DayForecast todayForecast = mainWeather.fweather.getForecast().get(0);

        // Clouds come from the hourly forecast only if it has already arrived. Otherwise updateSky
        // can fill them in later.
        if (HourForecastFragment.forecast !=null)
            cloudsText.setText(""+HourForecastFragment.forecast.getHourForecast(0).weather.currentCondition.getSky()+"%");
        ((MainActivity)getActivity()).startAlmanac();



        locationText.setText(weather.location.getCity() + "," + weather.location.getCountry());
        String descr = weather.currentCondition.getDescr();
        descriptionText.setText(descr);
        // split the description into two lines at the first space from its middle on
        int strlen = descr.length();
        int cutpos = strlen;

        final char[] chars = descr.toCharArray();

        for (int i = strlen / 2; i < strlen; i++) {
            if (chars[i] == ' ') { // search for a space we found one
                cutpos = i; // we found cut
                break;
            }

        }
        if (strlen != cutpos) {// then cut it into two lines
            descriptionText.setText(descr.substring(0, cutpos) + "\n" + descr.substring(cutpos + 1, strlen));
        }


        // For "AR", the raw temperature is shown with a fixed °C, and the color bars are not set.
        if (weatherConfig.lang.equals("AR")) {

            tempText.setText(String.valueOf(weather.temperature.getTemp()));
            tempUnitText.setText("°C");
        } else{

            String temperatureString = WeatherFormats.formatTemperature(
                    weather.temperature.getTemp(),
                    mainWeather.getUnit().tempUnit,
                    preferences,weatherConfig);
            // The part before "°" is parsed after turning a decimal comma into a dot, so "21,5°C"
            // gives 21.5. That number picks the color of both lines. The formatted string must
            // contain "°", because index 1 is read for the unit.
            Float tempNumber = Float.valueOf((temperatureString.split("°")[0]).replace(",","."));

            tempText.setText(temperatureString.split("°")[0].trim());
            lineText.setBackgroundResource(WeatherFormats.getTemperatureColor(tempNumber,weatherConfig));
            lineLocationText.setBackgroundResource(WeatherFormats.getTemperatureColor(tempNumber,weatherConfig));


            // For "21,5°C", tempText gets "21,5" and the unit label gets "°C".
            tempUnitText.setText("°" + temperatureString.split("°")[1].trim());
        }
        // Strips a trailing ".0" so whole values show as "65%" rather than "65.0%".
        humidityText.setText((weather.currentCondition.getHumidity()+"").replaceAll("\\.0$","") + "%");

        // get temperature max min
        String temperatureMinString = WeatherFormats.formatTemperature(
                weather.temperature.getMinTemp(),
                mainWeather.getUnit().tempUnit,
                preferences,weatherConfig);


        // Min and max use the same unit preferences as the main temperature.
        String temperatureMaxString = WeatherFormats.formatTemperature(
                weather.temperature.getMaxTemp(),
                mainWeather.getUnit().tempUnit,
                preferences,weatherConfig);



        tempMaxText.setText(temperatureMaxString);
        tempMinText.setText(temperatureMinString);

        // feels like temperature, formatted by the unit settings

        String feelslikeString = WeatherFormats.formatTemperature(
                weather.currentCondition.getFeelsLike(),
                mainWeather.getUnit().tempUnit,
                preferences,weatherConfig);

        // Spaces in the label become line breaks, and the formatted feels-like value is added
        // after a space.
        feelsLikeText.setText(getString(R.string.feelslike2).replace(" ","\n") + " " + feelslikeString);

        // Degrees are truncated to an int before the compass lookup, so 225.7 is looked up as 225.
        String windDirection = WindDirection.getDir((int)weather.wind.getDeg()).toString();

        String windSpeedMainUnitSetting = mainWeather.getUnit().speedUnit;
        // "xxx" is the default that means no wind unit preference is saved. In that case the raw
        // speed is shown with a trailing ".0" removed: 12.0 becomes "12", while 12.5 stays.
        String windSpeedMetricUnitSetting = preferences.getString("wind_speed_metric_unit", "xxx");
        String windSpeedValueString = ((weather.wind.getSpeed()) + "").replaceAll("\\.0$","");
        float windSpeedValue = weather.wind.getSpeed();

        // A saved preference converts the value and localizes the unit label. Otherwise, for a
        // Turkish language with "kph", only the unit label is replaced.
        if(!windSpeedMetricUnitSetting.equals("xxx")) {
            windSpeedValueString = WeatherFormats.formatWindSpeed(windSpeedMetricUnitSetting, windSpeedValue,weatherConfig);
            windSpeedMainUnitSetting = WeatherFormats.localizeWindSpeedUnit(windSpeedMetricUnitSetting, windSpeedValue, getActivity());
        }else if(((weatherConfig.lang.contains("tr")) ||(weatherConfig.lang.contains("TR")))&&windSpeedMainUnitSetting.equals("kph"))
            windSpeedMainUnitSetting =WeatherFormats.speedUnit;






        // The Turkish direction conversion runs after the unit logic and applies to both
        // windDegText and windDirectionText.
        if(((weatherConfig.lang.contains("tr")) ||(weatherConfig.lang.contains("TR")))){
            windDirection = WeatherFormats.convertWindDirection(windDirection);
        }
        windSpeedText.setText(windSpeedValueString + " " + windSpeedMainUnitSetting);
        // Both speed labels get identical text. windDegText shows whole degrees with the direction
        // in brackets.
        windSpeedDetailText.setText(windSpeedValueString + " " + windSpeedMainUnitSetting);          windDegText.setText((int) weather.wind.getDeg() + "° (" + windDirection +")");






        //this will show a wind dir indicator
        windDegreeIcon.setImageResource(R.drawable.ic_wind_degre);

        // The unrotated drawable is set again first, so the rotation starts from the base arrow
        // and does not stack on the previous rotation.
        windDegreeIcon.buildDrawingCache();
        Bitmap arrow = ((BitmapDrawable) windDegreeIcon.getDrawable()).getBitmap();

        Matrix matrix = new Matrix();
        matrix.postRotate(weather.wind.getDeg());
        // Rotating by a non-right angle enlarges the bitmap's bounds. The filter flag smooths the
        // result.
        Bitmap rotatedArrow = Bitmap.createBitmap(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), matrix, true);

        windDegreeIcon.setImageBitmap(rotatedArrow);

        windDirectionText.setText(windDirection);









        // Unlike windDegText, this keeps the fractional part: 225.5 gives "225.5°", and 225.0
        // gives "225°".
        windDegreeText.setText((weather.wind.getDeg() + "").replaceAll("\\.0$", "") + "°");



        String pressureMainUnitSetting = mainWeather.getUnit().pressureUnit;
        // The same "xxx" default means no pressure preference, and then the provider's value and
        // unit are kept.
        String pressureMetricUnitSetting = preferences.getString("pressure_metric_unit", "xxx");
        float pressureValue = weather.currentCondition.getPressure();
        if(!pressureMetricUnitSetting.equals("xxx")) {
            pressureValue = WeatherFormats.convertPressure(pressureMetricUnitSetting, pressureValue);
            pressureMainUnitSetting = WeatherFormats.localizePressureUnit(pressureMetricUnitSetting, pressureValue, getActivity());
        }
        // Always shows two decimals in the default locale: 1013.0 gives "1013.00", or "1013,00"
        // where the comma is the decimal mark.
        pressureText.setText(String.format("%.2f", pressureValue) + " " + pressureMainUnitSetting);

        sunriseText.setText(padTime(weather.location.getSunrise2()));
        sunsetText.setText(padTime(weather.location.getSunset2()));
        uvIndexText.setText(String.valueOf(weather.currentCondition.getUV()).replaceAll("\\.0$", "") + " UV");

        //get the big weather icon
        weatherClient.getDefaultProviderImage(weather.currentCondition.getIcon(), new ForecastImageListener(this));

        // Only the exact strings "0" and "0.0" select the no-rain icon. Any other string selects
        // the rain icon.
        if (weather.currentCondition.getPop().equals("0") || weather.currentCondition.getPop().equals ("0.0"))
            rainIcon.setImageResource(R.drawable.ic_norain2);
        else rainIcon.setImageResource(R.drawable.ic_rain2);
        // With the large layout, the chance of rain moves into the activity's rainIcon text and
        // rainText is cleared.
        if(!largeFont) {
            rainText.setText(" " + weather.currentCondition.getPop() + " %");
        } else {
            rainText.setText("");
            ((TextView)getActivity().findViewById(R.id.rainIcon)).setText(getString(R.string.precip).replace(" ","\n") + "\n" + weather.currentCondition.getPop() + " %");

        }
        // For any language without "TR", the activity's rainIcon text is set and rainText is
        // cleared regardless of font. So the inline " %" text stays only for Turkish with the
        // normal layout.
        if(!weatherConfig.lang.toUpperCase().contains("TR")){
            ((TextView)getActivity().findViewById(R.id.rainIcon)).setText(getString(R.string.precip).replace(" ","\n") + "\n" + weather.currentCondition.getPop() + " %");
            rainText.setText("");
        }

        // Metric visibility keeps the value as is. Imperial drops a trailing ".0".
        if (WeatherUtility.isMetric(weatherConfig.unitSystem)) {
            visibilityText.setText(weather.currentCondition.getVisibility()+" km" );
        } else {
            visibilityText.setText((weather.currentCondition.getVisibility()+"").replaceAll("\\.0$","") + " mi" );
        }

        // Rain and snow come from today's forecast, using the first rain entry. Only the metric
        // elevation gets an "m" suffix.
        if (WeatherUtility.isMetric(weatherConfig.unitSystem)) {
            rainfallText.setText(todayForecast.weather.rain[0].getAmmount() + " mm");
            snowText.setText(todayForecast.weather.snow.getAmmount() + " mm");
            elevationText.setText(getString(R.string.elevation) + ":" + weather.location.getElevation() + "m" + " " + getString(R.string.latitude) +":"+ weather.location.getLatitude() + " "+ getString(R.string.longitude) +":"+ weather.location.getLongitude());

        } else {
            rainfallText.setText(todayForecast.weather.rain[0].getAmmount() + " in");
            snowText.setText(todayForecast.weather.snow.getAmmount() + "in");
            elevationText.setText(getString(R.string.elevation) + ":" + weather.location.getElevation() + " " + getString(R.string.latitude)+ ":"+ weather.location.getLatitude() + " "+ getString(R.string.longitude) +":"+ weather.location.getLongitude());
        }


        // These three fields get a fixed "---" on every render.
        pollenText.setText("---");
        airQualityText.setText("---");
        fluText.setText("---");

        // dew point, formatted by the unit settings
        String dewpointString = WeatherFormats.formatTemperature(
                weather.currentCondition.getDewPoint(),
                mainWeather.getUnit().tempUnit,
                preferences,weatherConfig);

        dewPointText.setText(dewpointString);

        forecastText.setText(todayForecast.weather.currentCondition.getFcttext());
        //moon phase
        moonPhaseText.setText(this.getString(R.string.moonphasetext,     weather.location.getAstronomy().moonPhaseDescr, weather.location.getAstronomy().moonAge,"%" + weather.location.getAstronomy().percIllum));

        // The asset name comes from the moon age: an age of 12 opens "moon12.gif". If the asset is
        // missing, the stack trace is printed and the previous icon stays.
        String moonDrawable = "moon" + (weather.location.getAstronomy().moonAge) + ".gif";

        AssetManager assets =getActivity().getAssets();
        try (InputStream moonStream = assets.open(moonDrawable)) {
            Bitmap bitmap = BitmapFactory.decodeStream(moonStream);
            moonPhaseIcon.setImageBitmap(bitmap);
        }catch (IOException e) {
            e.printStackTrace();
        }


       // While this flag is set, every render of the weather also opens ShowAlarmActivity.
       if(AlarmReceiver.alarmShown)

           startActivity(new Intent(getActivity(),ShowAlarmActivity.class));



    }

    /**
     * Only the first historical entry is used, and it is formatted with the weatherConfig left by
     * showCurrentWeather. This method ends the almanac that showCurrentWeather started.
     */
    public void showHistoricalWeather(HistoricalWeather result, CurrentWeather mainWeather) {
        HistoricalHourWeather hist = result.getHoistoricalData().get(0);
        String temperatureMinString = WeatherFormats.formatTemperature(
                hist.weather.temperature.getMinTemp(),
                mainWeather.getUnit().tempUnit,
                preferences,weatherConfig);

        String temperatureMaxString = WeatherFormats.formatTemperature(
                hist.weather.temperature.getMaxTemp(),
                mainWeather.getUnit().tempUnit,
                preferences,weatherConfig);


        historyMinText.setText(temperatureMinString);
        historyMaxText.setText(temperatureMaxString);
        hourlyHistory = hist;
        // Historical rain is labelled "mm" whatever the unit system.
        hourlyRainText.setText(result.getHoistoricalData().get(0).weather.rain[0].getAmmount() + " mm");
        ((MainActivity)getActivity()).stopAlmanac();
    }
    /*****
     * Reloads the weather for the saved city or the current location
     */
    public void refresh() {
        // The same path as a first start with no cache, so it refetches even when currentWeather
        // is set.
        loadCityOrLocate();
    }

    /**
     * Any exception, including a missing hourly forecast, is swallowed, so this can be called
     * before the hourly data exists.
     */
    public void updateSky() {
        try {
            cloudsText.setText(HourForecastFragment.forecast.getHourForecast(0).weather.currentCondition.getSky() + "%");

        } catch (Exception e) {
            // no hourly forecast available yet
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default is "Normal". Any other stored value selects the large layout.
        String font_type = preferences.getString("font_type", "Normal");
        if (font_type.equals("Normal")) {
            rootView = inflater.inflate(R.layout.current_fragment, container, false);
            largeFont = false;
        } else {
            rootView = inflater.inflate(R.layout.current_fragment_large, container, false);
            largeFont = true;
        }

        // Views are bound before returning, so onStart can use them at once.
        bindViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The font may have changed since the view was created, so the layout is rebuilt in place
        // and the view fields rebound.
        if (layoutDirty) {
            String font_type = preferences.getString("font_type", "Normal");
            if (font_type.equals("Normal")) {
                inflateLayout(R.layout.current_fragment);
                largeFont = false;
            } else {
                inflateLayout(R.layout.current_fragment_large);
                largeFont = true;
            }
            layoutDirty = false;
            bindViews();
            // Needed because bindViews has just hidden the new content.
            mainLayout.setVisibility(View.VISIBLE);

        }
        // A cached result is redrawn at once while the history is fetched again. Without a cache,
        // the full load path runs.
        if(currentWeather!=null){
            showCurrentWeather(currentWeather);
            showWeatherView();
            loadHistory(currentWeather);
        }

        else
            loadCityOrLocate();
    }




}
