/*
 * Checks that saving the litre count from the litre dialog copies today's adjusted quantities onto
 * the following days. An animal fed from today gets its daily rows. Today's row is raised by half
 * a litre and split into water and powder, as the calculation screen does. The dialog's plus
 * control is clicked twice and then save. Days 1 to 3 must then hold the new litres and powder
 * with update flag 2, while day 4 keeps its old litres and flag 1.
 */
package com.sylavan.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SaveLitrageDialogTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	@Test
	public void savesLitresForChosenDays() throws Exception {
		Animal animal = new Animal();
		animal.setANIMAL_BOUCLE("1234");
		animal.setANIMAL_PRODUCTION(1);
		animal.setANIMAL_DATE_DEB_ALIM(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// insert returns the row id, stored back on the object so getANIMAL_ID gives the dialog
		// the right animal.
		animal.setANIMAL_ID(animal.insert());
		animal.generateDonnee();
		// Day 4's litres are read before the save, to show afterwards that the save left that day
		// alone.
		double jour4 = animal.getDonneeJour(4).getDONNEE_BUVEE_LITRE();

		// Today's row adjusted as CalculMelangeurAdapter does before opening the dialog
		Donnee donnee = animal.getDonnee();
		double nbLitre = donnee.getDONNEE_BUVEE_LITRE() + 0.5;
		// getQteEauPoudreBuvee splits the new litre total into the "eau" and "poudre" quantities
		// written on today's row.
		HashMap<String, Double> dico = animal.getAlimentation().getQteEauPoudreBuvee(nbLitre);
		donnee.setDONNEE_EAU(dico.get("eau"));
		donnee.setDONNEE_POUDRE(dico.get("poudre"));
		donnee.setDONNEE_BUVEE_LITRE(nbLitre);

		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SaveLitrageDialog dialog = new SaveLitrageDialog(act, animal.getANIMAL_ID(), donnee);
		dialog.show();
		// Two plus clicks followed by save; the assertions below expect days 1 through 3 to change
		// and day 4 not.
		dialog.findViewById(R.id.flCalculMelLitragePlus).performClick();
		dialog.findViewById(R.id.flCalculMelLitragePlus).performClick();
		dialog.findViewById(R.id.flCalculMelLitrageSave).performClick();
		// Let the upload tasks end before the database closes
		AppTestSupport.attendre();

		assertFalse(dialog.isShowing());
		// Each of days 1 to 3 must carry today's adjusted litres and powder, with update flag 2.
		for (int jour = 1; jour <= 3; jour++) {
			Donnee d = animal.getDonneeJour(jour);
			assertEquals(nbLitre, d.getDONNEE_BUVEE_LITRE(), 1e-9);
			assertEquals(dico.get("poudre"), d.getDONNEE_POUDRE(), 1e-9);
			assertEquals(2, d.getDONNEE_TO_UPDATE());
		}
		assertEquals(jour4, animal.getDonneeJour(4).getDONNEE_BUVEE_LITRE(), 1e-9);
		assertEquals(1, animal.getDonneeJour(4).getDONNEE_TO_UPDATE());
	}
}
