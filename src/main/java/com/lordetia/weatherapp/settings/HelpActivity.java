/*
 * Fills help_layout's helptext view with the helptext string resource; setContentView and
 * findViewById run before super.onCreate is called.
 */
package com.lordetia.weatherapp.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lordetia.weatherapp.R;

/***
 * Shows the help text.
 **/
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.help_layout);
		TextView tv = (TextView) findViewById(R.id.helptext);
		
		tv.setText(getString(R.string.helptext));
		
		super.onCreate(savedInstanceState);
	}
}
