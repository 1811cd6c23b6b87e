package com.lordetia.weatherapp.settings;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Starts a city search from the keyboard's search action.
 */
class SearchEditorActionListener implements OnEditorActionListener {
    final SearchLocationActivity activity;

    SearchEditorActionListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; returning false lets other actions keep their default
        // handling.
        if (i != 3) {
            return false;
        }
        activity.searchCity(textView.getText().toString());
        return true;
    }
}
