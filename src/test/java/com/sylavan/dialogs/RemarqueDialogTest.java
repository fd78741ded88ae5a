/*
 * Checks that deleting a remark from the remark dialog removes it from the dialog's list and
 * leaves its database row flagged for the server. The test stores an animal with one remark and
 * opens the dialog on a plain Activity. It then clicks the delete control of the only cell and
 * waits for the queued tasks through AppTestSupport.attendre. Finally it reads the row back by its
 * id.
 */
package com.sylavan.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Remarque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RemarqueDialogTest {

	@Before
	public void setUp() throws Exception {
		// Resets the static database helper and opens a new database, so rows from an earlier test
		// do not leak in.
		AppTestSupport.start();
	}

	@Test
	public void deletingRemarkDropsItFromListAndMarksItForServer() throws Exception {
		Animal animal = new Animal();
		animal.setANIMAL_BOUCLE("1234");
		animal.setANIMAL_PRODUCTION(1);
		animal.setANIMAL_DATE_DEB_ALIM("2024-01-01");
		// insert returns the new row id, which links the remark to this animal.
		long idAnimal = animal.insert();
		Remarque rem = new Remarque();
		rem.setREMARQUE_ANIMAL(idAnimal);
		rem.setREMARQUE_LIBELLE("Tousse");
		rem.setREMARQUE_DATE("2024-01-02");
		rem.setREMARQUE_LU(false);
		// The delete date starts empty; after the delete, the test expects today's date there.
		rem.setREMARQUE_SUPPR_DATE("");
		long idRem = Remarque.insert(rem);

		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		RemarqueDialog dial = new RemarqueDialog(act, act, idAnimal);
		dial.show();
		// Runs what the dialog posted on the main looper when shown, so the list has laid out its
		// one cell before getChildCount is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) dial.findViewById(R.id.lvRemRemarque);
		assertEquals(1, lv.getChildCount());
		// Clicks the delete frame inside the first cell, which queues the delete task.
		lv.getChildAt(0).findViewById(R.id.flRemCellDelete).performClick();

		// AsyncRemarqueDelete runs on the serial executor: this latch passes once it has run.
		AppTestSupport.attendre();

		// The adapter's count is read after attendre has delivered the task's result on the main
		// looper.
		assertEquals(0, lv.getAdapter().getCount());
		// Without an account the server call is skipped and the row stays, marked deleted (3).
		Remarque supprimee = Remarque.getRemarque(idRem);
		assertEquals(3, supprimee.getREMARQUE_TO_UPDATE());
		// The expected date is today in yyyy-MM-dd, the same format the row's delete date is
		// compared in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), supprimee.getREMARQUE_SUPPR_DATE());
	}
}
