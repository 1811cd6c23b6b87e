/*
 * Handles the stop-sound button: it stops, releases and clears the alarm screen's player if there
 * is one, and leaves the screen open.
 */
package com.lordetia.weatherapp.activity;

import android.view.View;

class StopAlarmClickListener implements View.OnClickListener {

    final ShowAlarmActivity activity;

    StopAlarmClickListener(ShowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {


        if(this.activity.player!=null) {
            this.activity.player.stop();
            this.activity.player.release();
            this.activity.player = null;
        }
    }
}
