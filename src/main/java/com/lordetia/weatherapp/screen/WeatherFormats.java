package com.lordetia.weatherapp.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;
import com.lordetia.weatherapp.fragment.RadarActivity;
import com.lordetia.weatherapp.fragment.SatelliteActivity;
import com.lordetia.weatherapp.fragment.WebcamActivity;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.util.UnitUtility;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;

/**
 *  Formatting and conversion helpers for weather values and screen size.
 */

public class WeatherFormats {

    /**
     * Public and non-final, so any class can reassign this shared label at run time.
     */
    public static String speedUnit = "km/s";

    /**
     * Choose color to display based on temperature value.
     * @param temp The temperature value.
     * @param config WeatherConfig object.
     * @return The corresponding color.
     */

    public static int getTemperatureColor(float temp, WeatherConfig config) {
        // Bands are in Celsius: below 10 is blue, 10 to 24 inclusive is green, above 24 is red. A
        // NaN fails every comparison and returns 0.
        int res = 0;
        // Non-metric input is converted first so the Celsius thresholds apply; for example 77
        // becomes 25 and picks red.
        if (!WeatherUtility.isMetric(config.unitSystem)) {
            temp = UnitUtility.toCelcius(temp);
        }
        if (temp < 10) {
            res = R.drawable.line_shape_blue;
        } else if (temp >= 10 && temp <= 24) {
            res = R.drawable.line_shape_green;
        } else if (temp > 24) {
            res = R.drawable.line_shape_red;
        }
        return res;
    }

    /**
     * Get the screen width.
     * @param activity Android Activity requesting the width.
     * @return The screen width as integer value.
     */
    public static int getScreenWidth(Activity activity) {
        int width = 0;
        int height = 0;
        Point size = new Point();
        WindowManager w = activity.getWindowManager();
        // API 11 and later fill a Point through Display.getSize; older levels fall back to the
        // deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }
        return width;
    }

    /**
     * Convert a pressure value given in hPa.
     * @param unit Target unit.
     * @param pressure Pressure value to convert.
     * @return Converted pressure.
     */

    public static Float convertPressure(final String unit, Float pressure){
        // Input is taken as hPa, and an unknown unit returns it unchanged. A null pressure throws
        // on unboxing here. For 1013, mmHg and Tr give about 759.9, inHg about 29.9, and mb stays
        // 1013.
        float res = pressure;
        // Only this check ignores case; the other unit names must match exactly.
        if(unit.equalsIgnoreCase("hPa")) {
            res = pressure;
        }
        if(unit.equals("mmHg")) {
            res = pressure*0.7501F;
        }
        if(unit.equals("Tr")) {
            res = pressure*0.7501F;
        }
        if(unit.equals("inHg")) {
            res = pressure*0.0295F;
        }
        if(unit.equals("mb")) {
            res = pressure;
        }
        return res;
    }

    /**
     * Rounds to one decimal in the default locale, then keeps the integer part. So 23.96 gives
     * "24" but 23.94 gives "23", and -3.7 gives "-3".
     */
    private static String truncateDecimal(final Float x) {
        String numberAsString = String.format("%.1f", x);
        String[] res = null;
        // Locales with a comma decimal separator are split on the comma instead of the dot.
        if(numberAsString.contains(",")) {
            res = numberAsString.split(",");
        } else {
            res = numberAsString.split("\\.");
        }
        return res[0];
    }

    /**
     * Transform the temperature value into a string showing the correct value and unit.
     * @param t Temperature for displaying.
     * @param unit Temperature unit default.
     * @param preferences Shared preferences object.
     * @param config WeatherConfig object.
     * @return String with the correct formatting and unit for displaying.
     */

    public static String formatTemperature(Float t, String unit, SharedPreferences preferences, WeatherConfig config) {
        // "xxx" marks that no preference is stored; then t and the passed unit are used as given.
        String myUnit = preferences.getString("temp_metric_unit", "xxx");
        String res = "";

        // With a metric config, t arrives in Celsius; a preference containing F converts it, so 20
        // becomes 68.
        if (WeatherUtility.isMetric(config.unitSystem)) {
            if (!myUnit.equals("xxx")) {
                // C is tested before F, so a preference containing both letters is treated as
                // Celsius. A preference with neither letter only replaces the label.
                if(myUnit.toUpperCase().contains("C")) {
                    unit = myUnit;
                } else if(myUnit.toUpperCase().contains("F")) {
                    t = t*1.8F + 32.0F;
                    unit = myUnit;
                } else {
                    unit = myUnit;
                }
            }
        } else {
            // With a non-metric config, t arrives in Fahrenheit; a preference containing C
            // converts it, so 68 becomes 20.
            if (!myUnit.equals("xxx")) {
                if(myUnit.toUpperCase().contains("C")) {
                    t = (t - 32.0F) / 1.8F;
                    unit = myUnit;
                } else if(myUnit.toUpperCase().contains("F")) {
                    unit = myUnit;
                } else {
                    unit = myUnit;
                }
            }

        }

        res = truncateDecimal(t) + " " + unit;

        return res;
    }

    /**
     * Transform the wind direction into a string showing the correct value.
     * Compass abbreviations (N, NNE, NE, ...) are mapped to the localized abbreviations;
     * a single unknown value is returned unchanged.
     * @param direction Value to transform if necessary.
     * @return String with the correct formatting for displaying.
     */

    public static String convertWindDirection(String direction) {
        // A comma-separated list is mapped token by token. A single value is matched after
        // trimming; if unknown, it is returned as given, untrimmed. A null direction throws.
        String res = "";
        if(direction.contains(",")) {
            res = convertWindDirections(direction);
        } else {
            // Both arrays are parallel, 16 entries each, in compass order. An entry's position in
            // one selects its counterpart in the other, so they must stay aligned.
            String[] compassWinddirs = "N,NNE,NE,ENE,E,ESE,SE,SSE,S,SSW,SW,WSW,W,WNW,NW,NNW".split(",");
            String[] turkishWinddirs = "K,KKD,KD,DKD,D,DGD,GD,GGD,G,GGB,GB,BGB,B,BKB,KB,KKB".split(",");
            boolean found = false;
            int index = 0;
            for(int k=0;k<compassWinddirs.length;k++) {
                if(compassWinddirs[k].equals(direction.trim())) {
                    found = true;
                    index = k;
                }
            }
            if(found) {
                res = turkishWinddirs[index];
            } else {
                res = direction;
            }
        }
        return res;
    }

    /**
     * Transform the wind speed unit into its localized name.
     * @param unit Wind speed unit to transform if necessary.
     * @param value Wind speed value.
     * @param context Provides access to application-specific resources and classes.
     * @return String with the correct formatting for displaying.
     */

    public static String localizeWindSpeedUnit(String unit, Float value, Context context){
        // The value and name arrays are matched by index and must have equal length and order. An
        // unknown unit is returned unchanged, and among duplicates the last match wins.
        String res = unit;
        String[] unitValues = context.getResources().getStringArray(R.array.wind_speed_metric_value);
        String[] unitNames = context.getResources().getStringArray(R.array.wind_speed_metric_name);
        for(int k=0;k<unitValues.length;k++){
            if(unitValues[k].equals(unit)){
                res = unitNames[k];
            }
        }
        return res;
    }

    /**
     * Transform the wind speed into a string showing the correct value and unit.
     * Wind speed can be imperial or metric.
     * @param unit Wind speed unit to transform if necessary.
     * @param value Wind speed value.
     * @param config Weather config object.
     * @return String with the correct formatting for displaying.
     */

    public static String formatWindSpeed(String unit, Float value, WeatherConfig config) {
        // Non-metric input is turned into km/h first, so every factor below converts from km/h.
        // For example, 10 becomes 16.093 and, with "km/h", prints "16.1".
        if (!WeatherUtility.isMetric(config.unitSystem)) {
            value = value*1.6093F;
        }

        if(unit.equals("km/h")) {
            value = value;
        }

        if(unit.equals("mp/h")) {
            value = value * 0.6214F;
        }

        // Example: 36 km/h times 0.2778 is 10.0008, printed as "10".
        if(unit.equals("m/s")) {
            value = value * 0.2778F;
        }

        if(unit.equals("ft/s")) {
            value = value * 0.9113F;
        }

        if(unit.equals("kn")) {
            value = value * 0.54F;
        }

        // One decimal, comma normalised to a dot, and a trailing ".0" stripped so whole values
        // print without decimals.
        return String.format("%.1f", value).replace(",", ".").replace(".00", "").replace(".0", "");
    }

    /**
     * Clear the statically cached weather data and images:
     * - Current weather.
     * - Forecasts.
     * - Webcam, satellite and radar images.
     * */

    public static void clearActivityCaches() {
        // Nulling these statics makes each screen fetch again on its next start instead of reusing
        // the cached data or image.
        CurrentWeatherFragment.currentWeather = null;
        ForecastFragment.forecastObj = null;
        RadarActivity.sharedImage = null;
        WebcamActivity.sharedImage = null;
        SatelliteActivity.sharedImage = null;
        HourForecastFragment.forecast = null;
    }

    /**
     * Get the screen height.
     * @param activity Android Activity requesting the height.
     * @return The screen height as integer value.
     */

    public static int getScreenHeight(Activity activity) {
        int width = 0;
        int height = 0;
        Point size = new Point();
        WindowManager w = activity.getWindowManager();
        // Same platform split as getScreenWidth; only the height is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }
        return height;
    }

    /**
     * Maps each comma-separated direction, for example "N, SE" to "K,GD". Unknown tokens are
     * dropped. If none match, the result is empty.
     */
    private static String convertWindDirections(String dirs) {
        String res = "";
        String[] values = dirs.split(",");
        String[] compassWinddirs = "N,NNE,NE,ENE,E,ESE,SE,SSE,S,SSW,SW,WSW,W,WNW,NW,NNW".split(",");
        String[] turkishWinddirs = "K,KKD,KD,DKD,D,DGD,GD,GGD,G,GGB,GB,BGB,B,BKB,KB,KKB".split(",");
        for(int k=0;k<values.length;k++) {
            for(int z=0;z<compassWinddirs.length;z++) {
                if(compassWinddirs[z].equals(values[k].trim())) {
                    res = res + turkishWinddirs[z] + ",";
                }
            }
        }
        // Drops the comma appended after the last mapped token.
        int index = Math.max(res.length() - 1, 0);
        res = res.substring(0, index);
        return res;
    }

    /**
     * Transform the pressure unit into its localized name.
     * @param unit Pressure unit to transform if necessary.
     * @param value Pressure value.
     * @param context Provides access to application-specific resources and classes.
     * @return String with the correct formatting for displaying.
     */

    public static String localizePressureUnit(String unit, Float value, Context context){
        // Same index-based lookup as localizeWindSpeedUnit: unknown units pass through unchanged
        // and the last duplicate wins.
        String res = unit;
        String[] unitValues = context.getResources().getStringArray(R.array.pressure_metric_value);
        String[] unitNames = context.getResources().getStringArray(R.array.pressure_metric_name);
        for(int k=0;k<unitValues.length;k++){
            if(unitValues[k].equals(unit)){
                res = unitNames[k];
            }
        }
        return res;
    }

}
