/*
 * Switches the map's weather layer according to the position of the chosen button in the group.
 * The first button selects radar and the second satellite, and each reloads the image at the
 * stored center. Any other button clears the map.
 */
package com.lordetia.weatherapp.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    final GoogleMapActivity activity;

    RadioCheckListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // With no center yet, the choice is ignored and layerType is left as it was.
        if(GoogleMapActivity.center == null) return;

        RadioButton rb = (RadioButton)activity.findViewById(checkedId);
        int index = group.indexOfChild(rb);

        if(index == 0) {
            GoogleMapActivity.layerType = "radar";
            activity.loadWeatherImage((float) GoogleMapActivity.center.latitude, (float) GoogleMapActivity.center.longitude);
        }
        else if(index == 1) {
            GoogleMapActivity.layerType = "satellite";
            activity.loadWeatherImage((float) GoogleMapActivity.center.latitude, (float) GoogleMapActivity.center.longitude);
        }
        else {
            GoogleMapActivity.layerType = "no";
            activity.map.clear();
        }
    }
}
