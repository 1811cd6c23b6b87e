/*
 * Turns the almanac JSON answer into the static AlmanacData fields, then asks the fragment to
 * redraw today's rows. The progress bar is hidden before parsing. If any key is missing, the
 * JSONException stops parsing there: the fields already set keep their new values, the rest keep
 * the old ones, and updateWeatherDetails is not called.
 */
package com.lordetia.weatherapp.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.lordetia.weatherapp.screen.AlmanacData;

class AlmanacJsonListener implements Response.Listener<JSONObject> {
	final AlmanacFragment fragment;

	AlmanacJsonListener(AlmanacFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		 try {
			 fragment.hideProgress();
			 // Expected shape: almanac.temp_high and almanac.temp_low, each with recordyear,
			 // normal.C, normal.F, record.C and record.F.
			 JSONObject almanac = response.getJSONObject("almanac");
			 JSONObject temp_high = almanac.getJSONObject("temp_high");
			 AlmanacData.highRecordYear=temp_high.getString("recordyear");
			 
			 JSONObject normal_high = temp_high.getJSONObject("normal");
			 AlmanacData.highNormalC=normal_high.getString("C");
			 AlmanacData.highNormalF=normal_high.getString("F");

			 JSONObject record_high = temp_high.getJSONObject("record");
			 AlmanacData.highRecordC=record_high.getString("C");
			 AlmanacData.highRecordF=record_high.getString("F");
			 
			 JSONObject temp_low = almanac.getJSONObject("temp_low");
			 AlmanacData.lowRecordYear=temp_low.getString("recordyear");
			 
			 JSONObject normal_low = temp_low.getJSONObject("normal");
			 AlmanacData.lowNormalC=normal_low.getString("C");
			 AlmanacData.lowNormalF=normal_low.getString("F");

			 JSONObject record_low = temp_low.getJSONObject("record");
			 AlmanacData.lowRecordC=record_low.getString("C");
			 AlmanacData.lowRecordF=record_low.getString("F");

			 
			 // Runs only after every field has parsed.
			 fragment.updateWeatherDetails();
			 
			 

		  }
		  catch (JSONException e) {


		  } 
		
	}

}
