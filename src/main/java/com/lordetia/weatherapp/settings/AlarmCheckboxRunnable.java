/*
 * Saves every alarm value through the alarm screen's static helper, using the listener activity's
 * application context.
 */
package com.lordetia.weatherapp.settings;

class AlarmCheckboxRunnable implements Runnable {
    final AlarmCheckboxListener listener;

    AlarmCheckboxRunnable(AlarmCheckboxListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WeatherAlarmPreferenceActivity.saveAllAlarmValues(listener.activity.getApplicationContext());
    }
}
