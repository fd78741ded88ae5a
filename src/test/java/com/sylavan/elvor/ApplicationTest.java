/*
 * Covers the application's startup and date helpers. A first start fills the database with its
 * reference rows, and a second start over the same database keeps them along with a changed
 * setting. The weaning check opens the weaning screen only when an animal is due, and not again
 * once today's check is recorded. Day and week counts are checked against fixed dates.
 */
package com.sylavan.elvor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylavan.elvor.asevrer.ASevrerActivity;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Parametre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	@Test
	public void firstStartSeedsDatabaseAndSecondStartKeepsIt() throws Exception {
		// A fresh start holds exactly one account row, and its id reads 0 before any login.
		assertEquals(1, AppTestSupport.count("select count(*) from compte"));
		assertEquals(0, Compte.getCOMPTE_ID());
		assertEquals(3, AppTestSupport.count("select count(*) from production"));
		assertEquals(4, AppTestSupport.count("select count(*) from sevrage"));
		int alimentations = AppTestSupport.count("select count(*) from alimentation");
		assertEquals(true, alimentations > 0);
		// The seeded feed rows carry no pending update flag, so nothing is queued for the server
		// on a first start.
		assertEquals(0, AppTestSupport.count("select count(*) from alimentation where alimentation_to_update <> 0"));
		assertEquals(2, Parametre.getPARAM_FOND_CUVE());
		assertEquals(50f, Parametre.getPARAM_TEMP_BATIMENT(), 0f);
		assertEquals(4, AppTestSupport.count("select count(*) from producPrepa"));

		Parametre.setPARAM_FOND_CUVE(4);
		// Acts as a new process over the same database: the helper is forgotten and startBDA runs
		// again, so the setting of 4 must survive and no reference row may be seeded twice.
		AppTestSupport.newProcess();
		Application.startBDA(RuntimeEnvironment.getApplication());

		assertEquals(4, Parametre.getPARAM_FOND_CUVE());
		assertEquals(1, AppTestSupport.count("select count(*) from compte"));
		assertEquals(3, AppTestSupport.count("select count(*) from production"));
		assertEquals(alimentations, AppTestSupport.count("select count(*) from alimentation"));
	}

	@Test
	public void dueAnimalOpensWeaningScreenOncePerDay() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// With no animals stored yet, the check starts no activity.
		Application.controleASevrer(act);
		assertNull(shadowOf(act).getNextStartedActivity());

		Calendar cal = Calendar.getInstance();
		// Feeding that began 400 days ago makes the animal due, so the next check opens
		// ASevrerActivity.
		cal.add(Calendar.DAY_OF_YEAR, -400);
		Animal animal = new Animal();
		animal.setANIMAL_BOUCLE("1234");
		animal.setANIMAL_PRODUCTION(1);
		animal.setANIMAL_DATE_DEB_ALIM(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
		animal.insert();

		Application.controleASevrer(act);
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(ASevrerActivity.class.getName(), started.getComponent().getClassName());

		// Recording today's check date stops a second check on the same day from opening the
		// screen again.
		Application.setDateLastVerif();
		Application.controleASevrer(act);
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void daysAndWeeksBetweenCountCalendarDays() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date start = f.parse("2026-03-20 00:00");
		// Counts calendar days, not 24-hour spans. 23:59 on the start day gives 0, and 20 March to
		// 2 April gives 13 whatever the hours. An earlier end date gives a negative count, 13 days
		// make 1 whole week, and a null start gives 0.
		assertEquals(0, Application.daysBetween(start, f.parse("2026-03-20 23:59")));
		assertEquals(13, Application.daysBetween(start, f.parse("2026-04-02 08:00")));
		assertEquals(-2, Application.daysBetween(start, f.parse("2026-03-18 10:00")));
		assertEquals(1, Application.weeksBetween(start, f.parse("2026-04-02 08:00")));
		assertEquals(0, Application.daysBetween(null, new Date()));
	}
}
