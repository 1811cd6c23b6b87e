/*
 * Opens WebcamActivity for the row tapped in WebcamCityListActivity's list, passing that row's
 * current image URL as the "webcamlink" extra.
 */
package com.lordetia.weatherapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.survivingwithandroid.weather.lib.provider.wunderground.extresponse.WebcamFeatureResponse;

class WebcamItemClickListener implements AdapterView.OnItemClickListener {
	
	final WebcamCityListActivity activity;
	
	WebcamItemClickListener(WebcamCityListActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		 		 
		// The list adapter's items are expected to be WebcamFeatureResponse objects; the item at
		// the tapped position supplies the URL.
		Intent webcam = new Intent(
				activity.getApplicationContext(),
				WebcamActivity.class);
 		 
			// sending the webcam image URL to next activity
			webcam.putExtra("webcamlink",
					((WebcamFeatureResponse) activity.cityList.getAdapter()
							.getItem(pos)).currentImageUrl);
			 
			// starting new activity 
		activity.startActivity(webcam);
		
	}

}
