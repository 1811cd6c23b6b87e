/*
 * Runs a city search for the text in the given field when the button is clicked.
 */
package com.lordetia.weatherapp.settings;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class SearchButtonClickListener implements OnClickListener {
    final SearchLocationActivity activity;
    /**
     * The field is read at each click, so the latest text is searched.
     */
    private final EditText editText;

    SearchButtonClickListener(SearchLocationActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        activity.searchCity(editText.getEditableText().toString());
    }
}
