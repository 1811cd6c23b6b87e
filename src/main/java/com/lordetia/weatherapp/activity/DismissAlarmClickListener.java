/*
 * Handles the dismiss button on the alarm screen: it stops and releases any playing alarm sound,
 * then closes the screen.
 */
package com.lordetia.weatherapp.activity;

import android.view.View;

class DismissAlarmClickListener implements View.OnClickListener {

    final ShowAlarmActivity activity;

    DismissAlarmClickListener(ShowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.player != null) {
            activity.player.stop();
            activity.player.release();
            // Clearing the field stops onDestroy from calling stop on a player that was already
            // released.
            activity.player = null;
        }

        activity.finish();
    }
}
