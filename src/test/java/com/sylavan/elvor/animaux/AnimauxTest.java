/*
 * Robolectric tests that drive the animal list, the add and edit form, and deletion from the
 * calculation screens from start to finish. Each test inserts Animal rows directly, opens pages by
 * clicking through AppTestSupport from the home screen, and then checks three things: what the UI
 * shows (list adapter, toasts, dialogs), what the local rows hold, and what AppTestSupport.serveur
 * reports from the server side. Tests that need syncing call AppTestSupport.account first. They
 * call AppTestSupport.attendre after each save so the exchanges finish before ANIMAL_TO_UPDATE or
 * the server JSON is checked. The main looper is idled after clicks and spinner changes so posted
 * UI work runs before the list is read.
 */
package com.sylavan.elvor.animaux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.calcul.CalculFrag;
import com.sylavan.elvor.compte.CompteFrag;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AnimauxTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	/**
	 * Inserts an animal with only its tag, production, lot and feeding start date set, and returns
	 * the id from insert(), which tests later pass to Animal.getAnimal; dates are given as
	 * yyyy-MM-dd, the form the server JSON is compared against.
	 */
	private static long animal(String boucle, long prod, String lot, String deb) {
		Animal a = new Animal();
		a.setANIMAL_BOUCLE(boucle);
		a.setANIMAL_PRODUCTION(prod);
		a.setANIMAL_LOT(lot);
		a.setANIMAL_DATE_DEB_ALIM(deb);
		return a.insert();
	}

	/**
	 * Joins the adapter's tags in display order with single spaces; trim drops the trailing space,
	 * so an empty list gives an empty string, and every item is cast to Animal.
	 */
	private static String boucles(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s += ((Animal) lv.getAdapter().getItem(i)).getANIMAL_BOUCLE() + " ";
		return s.trim();
	}

	/**
	 * Idling the main looper after the click lets anything the click posted (a resort, a toast, a
	 * dialog) run before the caller asserts.
	 */
	private static void clic(GeneralPage page, int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listeFiltreeParProductionEtTriee() throws Exception {
		// The three rows differ in tag, production, lot and start date, so each column sort gives
		// a distinct order; before any header is clicked the list keeps insertion order 0002 0001
		// 0003.
		animal("0002", 1, "B", "2024-01-10");
		animal("0001", 2, "A", "2024-01-01");
		animal("0003", 1, "A", "2024-01-20");
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccMesAnimaux);
		ListView lv = (ListView) page.findViewById(R.id.lvAnimal);
		assertEquals("0002 0001 0003", boucles(lv));
		TextView ligne = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvAnimAge);
		// The age cell is checked by pattern, weeks then days in brackets such as "3wk (21d)",
		// because its numbers depend on today's date.
		assertTrue(ligne.getText().toString().matches("\\d+wk \\(\\d+d\\)"));

		// Sorting by tag gives 0001 0002 0003, and the active header's text turns red.
		clic(page, R.id.flAnimColBoucle);
		assertEquals("0001 0002 0003", boucles(lv));
		assertEquals(Color.RED, ((TextView) page.findViewById(R.id.tvAnimColBoucle)).getCurrentTextColor());
		// Age order puts the latest start date first: 0003 (2024-01-20), 0002 (2024-01-10), 0001
		// (2024-01-01).
		clic(page, R.id.flAnimColAge);
		assertEquals("0003 0002 0001", boucles(lv));
		clic(page, R.id.flAnimColSevrage);
		assertEquals("0002 0003 0001", boucles(lv));

		Spinner spin = (Spinner) page.findViewById(R.id.spinAnimProd);
		// Position 1 selects production 1, whose name the header label then shows; only 0002 and
		// 0003 belong to it, and the weaning header is white again after the filter.
		spin.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Production.getProduction(1).getPRODUCTION_NOM(), ((TextView) page.findViewById(R.id.tvAnimProd)).getText().toString());
		assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.tvAnimColSevrage)).getCurrentTextColor());
		assertEquals("0002 0003", boucles(lv));
		// Lot sort puts 0003 (lot A) before 0002 (lot B).
		clic(page, R.id.flAnimColLot);
		assertEquals("0003 0002", boucles(lv));
	}

	@Test
	public void ajoutSansCompteProposeLeCompte() throws Exception {
		// No account is set up here, so the add button asks whether to create one; the positive
		// answer opens a GeneralPage whose "class" extra names CompteFrag.
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccMesAnimaux);
		clic(page, R.id.flMesAnimauxAdd);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.creation_compte_question), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GeneralPage compte = AppTestSupport.next(page, GeneralPage.class);
		assertEquals(CompteFrag.class.getName(), compte.getIntent().getStringExtra("class"));
	}

	@Test
	public void ajoutAvecDateControlesEtCalcul() throws Exception {
		AppTestSupport.account();
		GeneralPage liste = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccMesAnimaux);
		GeneralPage page = AppTestSupport.click(liste, R.id.flMesAnimauxAdd);
		EditText boucle = (EditText) page.findViewById(R.id.etAnimAddBoucle);
		// Each pair is a tag entry and the toast expected on save: an empty tag, and a five-digit
		// tag that breaks the four-last-digits rule.
		String[][] erreurs = { { "", page.getString(R.string.indiquer_boucle) }, { "12345", page.getString(R.string.indiquer_4_derniers_chiffres) } };
		for (String[] e : erreurs) {
			boucle.setText(e[0]);
			clic(page, R.id.flAnimAddSave);
			assertEquals(e[1], ShadowToast.getTextOfLatestToast());
		}

		// DatePicker months count from zero, so updateDate(2024, 2, 5) is 5 March 2024, shown as
		// 05/03/2024 and sent to the server as 2024-03-05.
		clic(page, R.id.flAnimAddDateDeb);
		Dialog dial = ShadowDialog.getLatestDialog();
		((DatePicker) dial.findViewById(R.id.dpDate)).updateDate(2024, 2, 5);
		dial.findViewById(R.id.btValider).performClick();
		assertEquals("05/03/2024", ((EditText) page.findViewById(R.id.etAnimAddDateAlim)).getText().toString());
		((Spinner) page.findViewById(R.id.spAnimalProduction)).setSelection(1);
		// The production spinner at position 1 is sent as production 2 in the JSON checked below.
		shadowOf(Looper.getMainLooper()).idle();
		boucle.setText("4321");
		((EditText) page.findViewById(R.id.etAnimAddLot)).setText("L1");
		clic(page, R.id.flAnimAddSave);
		AppTestSupport.attendre();
		Animal a = Animal.getAnimalBoucle("4321");
		// After a successful save the tag field is emptied for the next entry, and once synced the
		// row's ANIMAL_TO_UPDATE is 0.
		assertEquals("", boucle.getText().toString());
		assertEquals(0, a.getANIMAL_TO_UPDATE());
		assertTrue(AppTestSupport.serveur("getAnimal").contains("\"id\":" + a.getANIMAL_ID_SERVEUR() + ",\"boucle\":\"4321\",\"date_deb_alim\":\"2024-03-05\",\"lot\":\"L1\",\"sevrage_effectue\":\"\",\"production\":2"));
		// The same save also gives the server a Donnee row that points at this animal's server id.
		assertTrue(AppTestSupport.serveur("getDonnee").contains("\"animal\":" + a.getANIMAL_ID_SERVEUR()));

		// The same tag asks first; Continue saves it and opens the calculation
		boucle.setText("4321");
		clic(page, R.id.flAnimAddSaveCalculate);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.boucle_deja_renseigne_question), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.attendre();
		// After the duplicate-tag question is answered yes, two rows with tag 4321 both carry a
		// server id.
		assertEquals(2, AppTestSupport.count("select count(*) from animal where animal_boucle='4321' and animal_id_serveur>0"));
		GeneralPage calcul = AppTestSupport.next(page, GeneralPage.class);
		assertEquals(CalculFrag.class.getName(), calcul.getIntent().getStringExtra("class"));

		// Deactivating every production leaves none to choose, so the save stops at the production
		// toast.
		Production.getListActive().forEach(p -> { p.setPRODUCTION_IS_ACTIF(false); Production.update(p); });
		page = AppTestSupport.click(liste, R.id.flMesAnimauxAdd);
		((EditText) page.findViewById(R.id.etAnimAddBoucle)).setText("1");
		clic(page, R.id.flAnimAddSave);
		assertEquals(page.getString(R.string.indiquer_production), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modificationDepuisLaListe() throws Exception {
		AppTestSupport.account();
		// The id is kept so the edited row can be reloaded after the edit page closes.
		long id = animal("0007", 1, "A", "2024-01-10");
		animal("0008", 1, "B", "2024-01-10");
		GeneralPage liste = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccMesAnimaux);
		ListView lv = (ListView) liste.findViewById(R.id.lvAnimal);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.llAnimalCell).performClick();
		// The started intent is peeked before AppTestSupport.next takes it, so the same intent can
		// carry the result back to the list at the end.
		android.content.Intent edit = shadowOf(liste).peekNextStartedActivity();
		GeneralPage page = AppTestSupport.next(liste, GeneralPage.class);
		EditText boucle = (EditText) page.findViewById(R.id.etAnimAddBoucle);
		assertEquals("0007", boucle.getText().toString());
		assertEquals("10/01/2024", ((EditText) page.findViewById(R.id.etAnimAddDateAlim)).getText().toString());
		boucle.setText("0017");
		clic(page, R.id.flAnimAddDateDeb);
		Dialog dial = ShadowDialog.getLatestDialog();
		((DatePicker) dial.findViewById(R.id.dpDate)).updateDate(2024, 0, 12);
		// Month 0 is January: the new start date is stored as 2024-01-12.
		dial.findViewById(R.id.btValider).performClick();
		((Spinner) page.findViewById(R.id.spAnimalLot)).setSelection(1);
		// Lot spinner position 1 stands for lot B, as the stored row shows below.
		shadowOf(Looper.getMainLooper()).idle();
		clic(page, R.id.flAnimAddSave);
		// An edit save finishes the page instead of clearing the form as the add flow does.
		assertTrue(page.isFinishing());
		AppTestSupport.attendre();
		// Delivering RESULT_OK to the list, as the system would, makes it show the new tag 0017
		// ahead of 0008.
		shadowOf(liste).receiveResult(edit, android.app.Activity.RESULT_OK, null);
		assertEquals("0017 0008", boucles(lv));
		Animal a = Animal.getAnimal(id);
		assertEquals("2024-01-12", a.getANIMAL_DATE_DEB_ALIM());
		assertEquals("B", a.getANIMAL_LOT());
		assertEquals(0, a.getANIMAL_TO_UPDATE());
		assertTrue(AppTestSupport.serveur("getAnimal").contains("\"id\":" + a.getANIMAL_ID_SERVEUR() + ",\"boucle\":\"0017\",\"date_deb_alim\":\"2024-01-12\",\"lot\":\"B\""));
	}

	@Test
	public void suppressionDepuisLesCalculs() throws Exception {
		AppTestSupport.account();
		// Today's date in the yyyy-MM-dd form the server JSON uses for suppr_date.
		String auj = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// One row per calculation screen: menu tile, lot spinner, data list, the row's delete
		// button and the reason button in the delete dialog; pass p uses production p + 1 and
		// expects reason p + 1.
		int[][] ecrans = { { R.id.flCalculElevage, R.id.spCalculMelLot, R.id.lvCalculMelDonnee, R.id.flCalculMelSupprimer, R.id.flAnimalDeleteVente },
				{ R.id.flCalculBoucherie, R.id.spCalculSeauLot, R.id.lvCalculSeauDonnee, R.id.flCalculSeauSupprimer, R.id.flAnimalDeleteMortalite },
				{ R.id.flCalculLait, R.id.spCalculSeauLaitLot, R.id.lvCalculSeauLaitDonnee, R.id.flCalculSeauLaitSupprimer, R.id.flAnimalDeleteAutre } };
		for (int p = 0; p < 3; p++) {
			int[] e = ecrans[p];
			// Fed from today in lot L, the animal appears on the screen of its production once the
			// lot is chosen.
			long id = animal("000" + p, p + 1, "L", auj);
			GeneralPage calcul = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
			GeneralPage page = AppTestSupport.click(calcul, e[0]);
			((Spinner) page.findViewById(e[1])).setSelection(1);
			shadowOf(Looper.getMainLooper()).idle();
			ListView lv = (ListView) page.findViewById(e[2]);
			// The last row is deleted; afterwards the list must be empty.
			lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(e[3]).performClick();
			ShadowDialog.getLatestDialog().findViewById(e[4]).performClick();
			AppTestSupport.attendre();
			assertEquals(0, lv.getAdapter().getCount());
			Animal a = Animal.getAnimal(id);
			assertEquals(p + 1, a.getANIMAL_SUPPR_RAISON());
			assertEquals(0, a.getANIMAL_TO_UPDATE());
			assertTrue(AppTestSupport.serveur("getAnimal").contains("\"id\":" + a.getANIMAL_ID_SERVEUR() + ",\"boucle\":\"000" + p));
			// The deletion is synced with today's date and the reason matching the button pressed.
			assertTrue(AppTestSupport.serveur("getAnimal").contains("\"suppr_date\":\"" + auj + "\",\"suppr_raison\":" + (p + 1)));
		}
	}
}
