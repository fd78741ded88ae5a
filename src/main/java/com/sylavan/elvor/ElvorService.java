package com.sylavan.elvor;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sylavan.async.AsyncGetDonnee;
import com.sylavan.async.AsyncMAJServeur;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ElvorService extends Service
{
	private volatile boolean inUse;
	private Timer timer;
	private ElvorReceiver receiver;
	
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public void onCreate()
	{
		inUse = false;
		timer = new Timer();
		receiver = new ElvorReceiver();
		registerReceiver(receiver,new IntentFilter("BackgroundService"));
		Application.startBDA(getBaseContext());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
		unregisterReceiver(receiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Every start command schedules another task on the same timer, so repeated starts run
		// launch() more than once per hour; first run after 5 s, then every 60 min.
		timer.scheduleAtFixedRate(new TimerTask(){
			public void run(){launch();}
		}, 5 * 1000, 60 * 60 * 1000);
		
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	public synchronized void launch()
	{
		// inUse blocks overlapping runs, from the timer and from the binder at once; each path
		// below must reset it or launch() stays blocked until the service is recreated.
		if (!inUse)
		{
			inUse = true;
			try
			{
				AsyncGetDonnee async = new AsyncGetDonnee(new AsyncGetDonnee.OnPostExecuteListener() {
					public void onPostExecute(HashMap<String, String> result) {
						// The server update only runs when this app is not in the foreground.
						if (!appIsRunning())
						{
							Log.i("Elvor service", "app is not running");
							AsyncMAJServeur asyncMaj = new AsyncMAJServeur(new AsyncMAJServeur.OnPostExecuteListener() {
								public void onPostExecute(HashMap<String, String> result) {
									// Cleared only when the update finishes, so a second run waits
									// for it.
									inUse = false;
								}
							},null, getApplicationContext());
							asyncMaj.execute();
						}
						else
						{
							Log.i("Elvor service", "app is running");
							inUse = false;
						}
					}
				},null,getApplicationContext());
				
				async.execute();
			}
			catch (Exception e)
			{
				// If execute() throws, no callback will come, so the flag is reset here.
				e.printStackTrace();
				inUse = false;
			}
		}
	}

	private final IRemoteServiceElvor.Stub mBinder = new IRemoteServiceElvor.Stub()
	{
		public int getPid() throws RemoteException
		{
			return android.os.Process.myPid();
		}

		public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException
		{
	    	
	    }

		@Override
		public void launchService() throws RemoteException
		{
			launch();
		}
	};
	
	// true when the top task's activity belongs to this app's package
	private boolean appIsRunning()
	{
        String activityEnCours = "";
        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Takes index 0 as the top task. Newer systems list only this app's own tasks: none means
        // the app is not running.
        List<ActivityManager.RunningTaskInfo> taches = am.getRunningTasks(Integer.MAX_VALUE);
        if (taches.isEmpty())
            return false;
        activityEnCours =  taches.get(0).topActivity.getPackageName();
        
        if(activityEnCours.equalsIgnoreCase(getBaseContext().getPackageName())){
            return true;
        }
        
        return false;
    }
}
