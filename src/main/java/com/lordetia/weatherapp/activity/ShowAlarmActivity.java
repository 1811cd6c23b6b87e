/*
 * Lists the messages in AlarmReceiver.alarmMessages and plays the alarm ringtone when the
 * "play_sound" preference is "yes". onCreate also resets AlarmReceiver.alarmShown and wires the
 * stop-sound and dismiss buttons to listeners that share the public player field. Every path that
 * stops the player also releases it and sets it to null.
 */
package com.lordetia.weatherapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.adapter.AlarmAdapter;
import com.lordetia.weatherapp.settings.AlarmReceiver;

import java.io.IOException;

/**
 * Shows the pending AlarmReceiver messages and can play the alarm ringtone in a loop until the
 * user touches the screen, presses a button or leaves the screen.
 */
public class ShowAlarmActivity extends Activity {
	
	private ListView alarmList;
	private AlarmAdapter alarmAdapter;
	SharedPreferences preferences;

	/**
	 * Non-null while a player is held; public so the click listeners can stop it.
	 */
	public MediaPlayer  player=null;
	Handler handler=new Handler();

	/**
	 * Creates a player only when none is held. If the alarm stream's volume is zero, the player
	 * gets its data source but is never prepared or started.
	 */
	private void startAlarmSound() {
		if(player==null) {
			// The system's default alarm sound.
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			player = new MediaPlayer();

			try {

				player.setDataSource(getApplicationContext(), notification);

				AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

				// check that sound is not mute
				if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
					player.setAudioStreamType(AudioManager.STREAM_ALARM);

					// Loops until a touch, a button or onDestroy stops it.
					player.setLooping(true);
					player.prepare();
					player.start();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

								 
	/**
	 * A touch anywhere silences the sound before the event is passed on as usual, so buttons still
	 * receive their clicks.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if(player!=null) {
			player.stop();
			player.release();
			player = null;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Leaving the screen any other way, such as with the back key, silences the sound too.
	 */
	@Override
	protected void onDestroy() {
		if(player!=null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarmadaptor);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		alarmList = (ListView) findViewById(R.id.alarmlist);
		
		AlarmReceiver.alarmShown = false;

		// Any value other than "yes", including a missing setting, leaves the alarm silent.
		String playSound  = preferences.getString("play_sound", "no");

		if(playSound.equals("yes")) {
			startAlarmSound();
		}



		Button dismiss = (Button)findViewById(R.id.button1);

		Button stopsound = (Button)findViewById(R.id.buttonoff);

		stopsound.setOnClickListener(new StopAlarmClickListener(this));

		dismiss.setOnClickListener(new DismissAlarmClickListener(this));

		alarmAdapter = new AlarmAdapter(AlarmReceiver.alarmMessages, getApplicationContext());
				
		alarmList.setAdapter(alarmAdapter);
	}
}
