package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordetia.weatherapp.R;

/**
 * Shows the error string, a fixed code and Volley's message together in one long toast; nothing
 * else is changed.
 */
class AlmanacErrorListener implements Response.ErrorListener {
	final AlmanacFragment fragment;

	AlmanacErrorListener(AlmanacFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// An answer that comes after the fragment has left its activity shows nothing.
		if(fragment.getActivity()==null) return;
		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.error) + "ECODE4"+error.getLocalizedMessage(),
				Toast.LENGTH_LONG).show();
	}

}
