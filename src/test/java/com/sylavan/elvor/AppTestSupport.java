package com.sylavan.elvor;

import android.database.Cursor;

import com.sylavan.base.DataBaseHelper;

import elvorstub.ElvorServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helpers: a fresh process state for each test (Robolectric keeps the app's statics between
 * tests), the stand-in server, and row counts.
 */
public class AppTestSupport {

	private static ElvorServer server;

	/**
	 * The stand-in server, started once for the whole run; EchangeDonnees reads its address when it
	 * loads, so call this before anything loads EchangeDonnees.
	 */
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
