package com.sylavan.elvor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import com.sylavan.async.EchangeDonnees;

import com.sylavan.base.DataBaseHelper;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import elvorstub.ElvorServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helpers: a fresh process state for each test (Robolectric keeps the app's statics between
 * tests), the stand-in server, and row counts.
 */
public class AppTestSupport {

	/**
	 * Kept for the whole run, since Robolectric keeps this static between tests.
	 */
	private static ElvorServer server;

	/**
	 * The stand-in server, started once for the whole run; EchangeDonnees reads its address when it
	 * loads, so call this before anything loads EchangeDonnees.
	 */
	public static ElvorServer server() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = ElvorServer.start(0);
			System.setProperty("elvor.server", server.url());
		}
		return server;
	}

	/** Forgets the database helper of an earlier test, as a new process would. */
	public static void newProcess() throws Exception {
		// Clears the helper singleton so startBDA opens the database again instead of reusing the
		// earlier test's helper.
		Field f = DataBaseHelper.class.getDeclaredField("_dbHelper");
		f.setAccessible(true);
		DataBaseHelper old = (DataBaseHelper) f.get(null);
		// Closes the earlier connection before its reference is dropped.
		if (old != null && old.myDataBase != null)
			old.myDataBase.close();
		f.set(null, null);
		// Drops the remote service binding of the earlier test as well.
		Application.mIRemoteService = null;
	}

	/** A first start of the app in a new process. */
	public static void start() throws Exception {
		server();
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

	/** A calf of lot A, fed since `jours` days, with its daily rows, as the add screen stores it. */
	public static Animal veau(String boucle, long production, int jours) {
		Animal a = new Animal();
		a.setANIMAL_BOUCLE(boucle);
		a.setANIMAL_PRODUCTION(production);
		a.setANIMAL_LOT("A");
		// The L makes the product a long: 25 days is 2 160 000 000 ms, already above the int
		// range.
		a.setANIMAL_DATE_DEB_ALIM(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - jours * 86400000L)));
		a.setANIMAL_ID(a.insert());
		a.generateDonnee();
		return a;
	}

	private static int accounts = 0;

	/** Creates an account on the replacement server logs in and loads it, as the account screen does. */
	public static String account() throws Exception {
		server();
		// A new address on each call, because the server keeps its accounts for the whole run.
		String mail = "eleveur" + (++accounts) + "@ferme.test";
		EchangeDonnees.creerCompte("GAEC des Prés", mail, "secret");
		EchangeDonnees.connexionCompte(mail, "secret");
		EchangeDonnees.getDonneesCompte();
		return mail;
	}

	/** The home screen, as PreHome opens it. */
	public static Accueil home() {
		return Robolectric.buildActivity(Accueil.class, new Intent(RuntimeEnvironment.getApplication(), Accueil.class)).setup().get();
	}

	/** Opens the activity that `from` started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	/** Clicks a view and opens the page that it starts. */
	public static GeneralPage click(Activity from, int id) {
		from.findViewById(id).performClick();
		return next(from, GeneralPage.class);
	}

	/** Lets the AsyncTasks queued so far, and those their results start, finish and deliver their results. */
	public static void attendre() throws Exception {
		// Each round's marker runs after every task queued before it on the serial executor; the
		// idle then delivers results, which may queue more tasks, so three rounds allow two levels
		// of follow-up tasks.
		for (int i = 0; i < 3; i++) {
			FutureTask<Void> fin = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(fin);
			// The 30 s bound makes a stuck task fail the test instead of hanging it.
			fin.get(30, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The account's rows as the replacement server's get endpoint (getAnimal, getRemarque...) returns them. */
	public static String serveur(String get) throws Exception {
		try (InputStream in = new URL(server().url() + "src/" + get + ".php?compte=" + Compte.getCOMPTE_ID()).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
