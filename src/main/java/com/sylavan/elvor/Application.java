package com.sylavan.elvor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.sylavan.base.DataBaseHelper;
import com.sylavan.elvor.asevrer.ASevrerActivity;
import com.sylavan.entite.Animal;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared state of the application: context, database, preferences, fonts and the binding to
 * ElvorService.
 */
public class Application {

	/**
	 * Set by startBDA; getPref and isOnline read it, so they need startBDA to have run first.
	 */
	public static Context context;

	public static Typeface FONT_Museo_700;
	public static Typeface FONT_MuseoSans_500;
	public static Typeface FONT_MyriadPro_Regular;

	/**
	 * Interface of the bound ElvorService, null while it is not bound.
	 */
	public static IRemoteServiceElvor mIRemoteService;

	private static DataBaseHelper dataBaseHelper;
	/**
	 * True only when bindService succeeded; closeService unbinds only then.
	 */
	private static boolean isBound = false;

	// Preference key of the last check of the animals to wean
	private static final String DATE_LAST_VERIF = "date_last_verif";

	private static ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mIRemoteService = IRemoteServiceElvor.Stub.asInterface(service);
		}

		public void onServiceDisconnected(ComponentName className) {
			mIRemoteService = null;
		}
	};

	/**
	 * Keeps the context, loads the fonts, then creates the database on the first run and opens
	 * it. Called again on every start of a screen or of the service.
	 */
	public static void startBDA(Context ctx) {
		context = ctx;
		FONT_Museo_700 = Typeface.createFromAsset(ctx.getAssets(), "fonts/Museo_700.ttf");
		FONT_MuseoSans_500 = Typeface.createFromAsset(ctx.getAssets(), "fonts/MuseoSans_500.ttf");
		FONT_MyriadPro_Regular = Typeface.createFromAsset(ctx.getAssets(), "fonts/MyriadPro_Regular.ttf");

		// A failure to create the database is only printed; opening is still tried.
		dataBaseHelper = DataBaseHelper.getInstance(ctx);
		try {
			dataBaseHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Opened only when not already open, so repeated calls keep the same connection.
		if ((dataBaseHelper.myDataBase == null) || !dataBaseHelper.myDataBase.isOpen())
			dataBaseHelper.openDataBase();
	}

	public static DataBaseHelper BDA() {
		return dataBaseHelper;
	}

	public static SharedPreferences getPref() {
		return context.getSharedPreferences("elvor", Context.MODE_PRIVATE);
	}

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null) && info.isConnected();
	}

	/**
	 * Whole calendar days from start to end, negative when start is later; 0 without a start.
	 */
	public static long daysBetween(Date start, Date end) {
		if (start == null)
			return 0;
		Calendar debut = Calendar.getInstance();
		debut.setTime(start);
		Calendar fin = Calendar.getInstance();
		fin.setTime(end);
		// Days are counted at midday so that a change of summer time keeps whole days
		debut.set(Calendar.HOUR_OF_DAY, 12);
		fin.set(Calendar.HOUR_OF_DAY, 12);
		debut.set(Calendar.MINUTE, 0);
		fin.set(Calendar.MINUTE, 0);
		debut.set(Calendar.SECOND, 0);
		fin.set(Calendar.SECOND, 0);
		debut.set(Calendar.MILLISECOND, 0);
		fin.set(Calendar.MILLISECOND, 0);
		// Rounding absorbs the 23 or 25 hour day of a summer-time change: 1st at 23:00 to 2nd at
		// 01:00 gives 1.
		return Math.round((fin.getTimeInMillis() - debut.getTimeInMillis()) / 86400000.0);
	}

	/**
	 * Completed weeks from start to end.
	 */
	public static long weeksBetween(Date start, Date end) {
		// Integer division truncates toward zero: 13 days give 1 week, -8 days give -1.
		return daysBetween(start, end) / 7;
	}

	/**
	 * Opens the weaning screen when animals are due and they were not checked today.
	 */
	public static void controleASevrer(Activity act) {
		// Same format as setDateLastVerif; the check below compares the two strings.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The animals are queried only when no check was stored for today. This method does not
		// store the check, so the screen keeps opening until setDateLastVerif is called.
		if (!today.equals(getPref().getString(DATE_LAST_VERIF, "")) && (Animal.getListASevrer(1L).size() > 0)) {
			act.startActivity(new Intent(act, ASevrerActivity.class));
			act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	public static void setDateLastVerif() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// commit writes synchronously, before the next check can read it.
		getPref().edit().putString(DATE_LAST_VERIF, today).commit();
	}

	/**
	 * Starts ElvorService, which schedules the hourly synchronisation, and binds it.
	 */
	public static void doBindService(Context ctx) {
		Intent intent = new Intent(ctx, ElvorService.class);
		// Started as well as bound, so the service outlives the binding; closeService stops it.
		ctx.startService(intent);
		isBound = ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	public static void closeService(Context ctx) {
		if (isBound) {
			ctx.unbindService(mConnection);
			isBound = false;
		}
		// Stopped even when it was never bound.
		ctx.stopService(new Intent(ctx, ElvorService.class));
		mIRemoteService = null;
	}
}
