/*
 * Starts a city search with the field's current text when the keyboard's search action is pressed.
 */
package com.lordetia.weatherapp.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {
    final SearchLocationActivity activity;

    SearchEditorActionListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false lets other actions keep their default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.searchCity(textView.getText().toString());
        // Returning true marks the search action as handled.
        return true;
    }
}
