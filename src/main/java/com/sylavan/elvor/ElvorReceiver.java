package com.sylavan.elvor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "BackgroundService" broadcast and starts ElvorService, whose start schedules the
 * hourly synchronisation.
 */
public class ElvorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only starts the service; binding is left to Application.doBindService.
		context.startService(new Intent(context, ElvorService.class));
	}
}
