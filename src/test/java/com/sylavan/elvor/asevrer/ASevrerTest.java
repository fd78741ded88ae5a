/*
 * Robolectric test of the weaning reminder. Three production-1 calves fed since 2024-01-01 make
 * the first page opened start ASevrerActivity. Marking one row and saving sets its weaning date to
 * today. Reached again through the info panel, the same list starts no reminder and lists the two
 * remaining calves. One of them gets a picked date that must survive a recycled row view, and the
 * local rows and server JSON are checked after attendre.
 */
package com.sylavan.elvor.asevrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ASevrerTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	/** Toggles row i of the weaning list on and gives its view back. */
	private static View cocher(ListView lv, int i) {
		// A null convertView makes the adapter build a fresh row; the toggle click marks that
		// animal, and the row is returned so the caller can reach its date button.
		View ligne = lv.getAdapter().getView(i, null, lv);
		((ToggleButton) ligne.findViewById(R.id.tbAserverSevrage)).performClick();
		return ligne;
	}

	@Test
	public void rappelDuJourPuisSevrageDepuisLePanneau() throws Exception {
		AppTestSupport.account();
		long[] ids = new long[3];
		for (int i = 0; i < 3; i++) {
			Animal a = new Animal();
			a.setANIMAL_BOUCLE("000" + i);
			a.setANIMAL_PRODUCTION(1);
			a.setANIMAL_DATE_DEB_ALIM("2024-01-01");
			ids[i] = a.insert();
		}
		// The first page opened that day shows the reminder; saving it closes it
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccMesAnimaux);
		// Opening the animals page starts the reminder as a separate activity.
		ASevrerActivity rappel = AppTestSupport.next(page, ASevrerActivity.class);
		ListView lv = (ListView) rappel.findViewById(R.id.lvAnimal);
		assertEquals(3, lv.getAdapter().getCount());
		cocher(lv, 0);
		rappel.findViewById(R.id.btASevrerSave).performClick();
		assertTrue(rappel.isFinishing());
		AppTestSupport.attendre();
		String auj = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// With no date picked, the weaning date saved is today.
		assertEquals(auj, Animal.getAnimal(ids[0]).getANIMAL_SEVRAGE_EFFECTUE());

		// Later that day: no reminder; the panel's entry gives the same list
		page.findViewById(R.id.ivMenuInfo).performClick();
		page = AppTestSupport.click(page, R.id.flInfoASevrer);
		// A null next activity shows the reminder is not started again the same day.
		assertNull(shadowOf(page).getNextStartedActivity());
		lv = (ListView) page.findViewById(R.id.lvAnimal);
		// The calf weaned above no longer appears, leaving two.
		assertEquals(2, lv.getAdapter().getCount());
		View ligne = cocher(lv, 0);
		ligne.findViewById(R.id.flAsevrerDate).performClick();
		Dialog dial = ShadowDialog.getLatestDialog();
		((DatePicker) dial.findViewById(R.id.dpDate)).updateDate(2024, 1, 20);
		// Month 1 is February, so the picked date is stored as 2024-02-20.
		dial.findViewById(R.id.btValider).performClick();
		// the row scrolls off, then back into a cell that showed an unchecked row: its date stays
		lv.getAdapter().getView(0, lv.getAdapter().getView(1, null, lv), lv);
		page.findViewById(R.id.btASevrerSave).performClick();
		AppTestSupport.attendre();
		// Only the calf left unmarked remains in the list.
		assertEquals(1, lv.getAdapter().getCount());
		Animal a = Animal.getAnimal(ids[1]);
		assertEquals("2024-02-20", a.getANIMAL_SEVRAGE_EFFECTUE());
		assertEquals(0, a.getANIMAL_TO_UPDATE());
		String json = AppTestSupport.serveur("getAnimal");
		assertTrue(json.contains("\"boucle\":\"0000\",\"date_deb_alim\":\"2024-01-01\",\"lot\":\"\",\"sevrage_effectue\":\"" + auj));
		assertTrue(json.contains("\"boucle\":\"0001\",\"date_deb_alim\":\"2024-01-01\",\"lot\":\"\",\"sevrage_effectue\":\"2024-02-20"));
	}
}
