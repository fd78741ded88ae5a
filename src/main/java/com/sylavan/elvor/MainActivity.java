package com.sylavan.elvor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	private Intent intent;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Application.startBDA(getApplicationContext());
	    
	    // On récupère la langue mais si elle n'a jamais été définie, on prend la langue par défaut
	    String langue = Application.getPref().getString("langue", "");
	    // An empty stored value means no language was ever chosen, so the device locale's language
	    // code is used and then saved.
	    if (langue.equals("")) {
	    	Resources res = getResources();
			android.content.res.Configuration conf = res.getConfiguration();
			langue = conf.locale.getLanguage();
	    }
	    this.setLocal(langue);
	    
		// Un timer de 2s avant d'afficher l'écran intermédiaire
		timer = new Timer();
		// The intermediate screen opens 2000 ms after creation; the timer is cancelled when this
		// activity is destroyed earlier.
		timer.schedule(new Action(), 2000);
		
		// On bind le service
		Application.doBindService(getApplicationContext());		
	}

	class Action extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the timer's background thread, which has no Looper; prepare()
			// gives it one for the activity start, then quit() and cancel() let that thread end.
			Looper.prepare();
			intent = new Intent(MainActivity.this, PreHome.class);
			startActivity(intent);

			Looper.myLooper().quit();
			timer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Saves the language to preferences before applying it, so the next launch reads it back and
	 * skips the system-locale fallback.
	 */
	private void setLocal(String lang) {
		// On sauvegarde la langue dans les pref
	    SharedPreferences prefs = Application.getPref();
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("langue", lang);
	    editor.commit();
	    
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}
}
