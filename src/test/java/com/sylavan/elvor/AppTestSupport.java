package com.sylavan.elvor;

import android.database.Cursor;

import com.sylavan.base.DataBaseHelper;

import org.robolectric.RuntimeEnvironment;

import elvorstub.ElvorServer;

import java.lang.reflect.Field;

/**
 * Test helpers: a fresh process state for each test (Robolectric keeps the app's statics between
 * tests), and row counts.
 */
public class AppTestSupport {

	private static ElvorServer server;

	/** The replacement server, started once for the whole run; the app is pointed at it. */
	public static ElvorServer server() throws Exception {
		if (server == null) {
			server = ElvorServer.start(0);
			System.setProperty("elvor.server", server.url());
		}
		return server;
	}

	/** Forgets the database helper of an earlier test, as a new process would. */
	public static void newProcess() throws Exception {
		Field f = DataBaseHelper.class.getDeclaredField("_dbHelper");
		f.setAccessible(true);
		DataBaseHelper old = (DataBaseHelper) f.get(null);
		if (old != null && old.myDataBase != null)
			old.myDataBase.close();
		f.set(null, null);
		Application.mIRemoteService = null;
	}

	/** A first start of the app in a new process. */
	public static void start() throws Exception {
		newProcess();
		Application.startBDA(RuntimeEnvironment.getApplication());
	}

	public static int count(String sql) {
		Cursor c = Application.BDA().myDataBase.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
