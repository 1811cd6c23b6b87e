/*
 * Fills privacy_layout's privacy view with the privacytext string resource; setContentView and
 * findViewById run before super.onCreate is called.
 */
package com.lordetia.weatherapp.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lordetia.weatherapp.R;

/***
 * Shows the privacy text.
 **/
public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.privacy_layout);
		TextView tv = (TextView) findViewById(R.id.privacy);
		
		tv.setText(getString(R.string.privacytext));
		
		super.onCreate(savedInstanceState);
	}
}
