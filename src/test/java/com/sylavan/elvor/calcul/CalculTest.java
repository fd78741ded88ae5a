/*
 * Robolectric tests of the feeding calculations: the direct calculator without an account, the
 * calculation menu, and the mixer, bucket and milk-bucket screens. A last test mails the plan. The
 * helper veau creates a calf and registers it with the server. ligne opens a screen, chooses lot
 * A, stores that screen in the page field and returns its first row. enregistrer saves a row for a
 * number of days through its dialog and waits for the sync. The comments in the tests work through
 * each expected number.
 */
package com.sylavan.elvor.calcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.async.EchangeDonnees;
import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	/** A calf of lot A, fed since `jours` days, known to the server as the add screen leaves it. */
	private static Animal veau(String boucle, long production, int jours) {
		Animal a = AppTestSupport.veau(boucle, production, jours);
		// animalInsert gives the calf a server id, which the later Donnee sync checks need.
		EchangeDonnees.animalInsert(a);
		return a;
	}

	private static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searching the decor view finds the id wherever the page's content puts it.
	 */
	private static String texte(GeneralPage p, int id) {
		return texte(p.getWindow().getDecorView(), id);
	}

	/**
	 * Set by ligne so a test can read totals and lists of the screen it just opened.
	 */
	private GeneralPage page;

	/** Opens a calculation from the menu, picks lot A and gives its first row. */
	private View ligne(GeneralPage menu, int tuile, int spinLot, int liste) {
		page = AppTestSupport.click(menu, tuile);
		((Spinner) page.findViewById(spinLot)).setSelection(1);
		// Spinner position 1 is lot A, the lot AppTestSupport.veau gives its calves.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) page.findViewById(liste);
		return lv.getAdapter().getView(0, null, lv);
	}

	/** Saves the row's litres from its save button for `jours` days. */
	private static void enregistrer(View ligne, int save, int jours) throws Exception {
		ligne.findViewById(save).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog starts at one day, so jours - 1 plus clicks give jours days; the check below
		// expects the save button hidden after a successful save.
		for (int i = 1; i < jours; i++)
			d.findViewById(R.id.flCalculMelLitragePlus).performClick();
		d.findViewById(R.id.flCalculMelLitrageSave).performClick();
		AppTestSupport.attendre();
		assertTrue(ligne.findViewById(save).getVisibility() != View.VISIBLE);
	}

	@Test
	public void calculDirectSansCompte() throws Exception {
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		// Without an account the direct calculator is the first page, so its back button is
		// invisible; with one it is reached from the menu and the button shows.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.flRetour).getVisibility());
		EditText et = (EditText) page.findViewById(R.id.etDirectBuvee);
		et.setText("5");
		// The editor action commits the typed 5, and the plus button then raises it to 6.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		page.findViewById(R.id.flDirectPlus).performClick();
		((Spinner) page.findViewById(R.id.spDirectConcentration)).setSelection(4);
		((Spinner) page.findViewById(R.id.spDirectModifierTemp)).setSelection(3);
		// Idling applies the concentration and temperature spinner choices before the results are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// 6 L at 140 g/L: 840 g, 6 - 0.83 * 0.84 = 5.30 L of water; at 65°C (-0.152 * 65 + 15.22)
		// * 5.3028 / 10 = 2.8 L hot, 5.3028 - 2.8 = 2.5 L cold
		assertEquals("6.0", et.getText().toString());
		assertEquals("That is 157 g/L", texte(page, R.id.tvDirectConcentrationEau));
		assertEquals("840.0 g", texte(page, R.id.tvDirectQtePoudre));
		assertEquals("5.3 L", texte(page, R.id.tvDirectQteEeau));
		assertEquals("2.8 L at 65°C", texte(page, R.id.tvDirectQteEeauChaude));
		assertEquals("2.5 L at 20°C", texte(page, R.id.tvDirectQteEeauFroide));
		assertEquals(4, Parametre.getPARAM_FOND_CUVE());
		// an emptied quantity counts as none
		et.setText("");
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("0.0 g", texte(page, R.id.tvDirectQtePoudre));
	}

	@Test
	public void menuAvecCompte() throws Exception {
		AppTestSupport.account();
		// An inactive production 2 hides the butchery tile.
		Production p2 = Production.getProduction(2);
		p2.setPRODUCTION_IS_ACTIF(false);
		Production.update(p2);
		GeneralPage menu = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		assertEquals(View.GONE, menu.findViewById(R.id.flCalculBoucherie).getVisibility());
		assertTrue(AppTestSupport.click(menu, R.id.flCalculElevage).findViewById(R.id.lvCalculMelDonnee) != null);
		assertTrue(AppTestSupport.click(menu, R.id.flCalculLait).findViewById(R.id.lvCalculSeauLaitDonnee) != null);
		GeneralPage direct = AppTestSupport.click(menu, R.id.flCalculDirect);
		assertEquals(View.VISIBLE, direct.findViewById(R.id.flRetour).getVisibility());
		direct.findViewById(R.id.flRetour).performClick();
		assertTrue(direct.isFinishing());
	}

	@Test
	public void melangeur() throws Exception {
		AppTestSupport.account();
		// Two production-1 calves on day 1 give mixer totals of 3.6 L of water and 480 g of
		// powder, twice one calf's 240 g.
		Animal a = veau("1001", 1, 0);
		veau("1002", 1, 0);
		GeneralPage menu = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		View ligne = ligne(menu, R.id.flCalculElevage, R.id.spCalculMelLot, R.id.lvCalculMelDonnee);
		// Day 1 of the 9-week plan: 1.8 L and 240 g a calf, 1.9992 L, i.e. 120.0 g/L; at 2.1992 L,
		// 263.9 g and 2.1992 - 0.219 = 2.0 L of water
		assertTrue(page.findViewById(R.id.lvCalculMelDonnee).getHeight() > 0);
		assertEquals("3.6 L", texte(page, R.id.tvCalculMelQteEeau));
		assertEquals("480.0 g", texte(page, R.id.tvCalculMelQtePoudre));
		// Each plus adds 0.1 L to this calf, from 1.9992 to 2.1992 (shown 2.2), moving the totals
		// to 3.8 L and 480 + 23.9 = 503.9 g.
		ligne.findViewById(R.id.flCalculMelPlus).performClick();
		ligne.findViewById(R.id.flCalculMelPlus).performClick();
		assertEquals("2.2", texte(ligne, R.id.tvCalculMelNbLitre));
		assertEquals("3.8 L", texte(page, R.id.tvCalculMelQteEeau));
		assertEquals("503.9 g", texte(page, R.id.tvCalculMelQtePoudre));
		// Saving for two days writes days 1 and 2; day 3 keeps the plan's 1.9992 L.
		enregistrer(ligne, R.id.flCalculMelSave, 2);
		for (int jour = 1; jour <= 2; jour++) {
			Donnee d = a.getDonneeJour(jour);
			assertEquals(2.1992, d.getDONNEE_BUVEE_LITRE(), 1e-9);
			assertEquals(263.9, d.getDONNEE_POUDRE(), 1e-9);
			assertEquals(2.0, d.getDONNEE_EAU(), 1e-9);
			assertEquals(0, d.getDONNEE_TO_UPDATE());
		}
		assertEquals(1.9992, a.getDonneeJour(3).getDONNEE_BUVEE_LITRE(), 1e-9);
		// Splitting on the powder value gives one more piece than matches, so this checks that
		// both saved days reached the server.
		assertEquals(2, AppTestSupport.serveur("getDonnee").split("\"poudre\":263.9").length - 1);
	}

	@Test
	public void seau() throws Exception {
		AppTestSupport.account();
		Production p1 = Production.getProduction(1);
		// Preparation 1 on production 1 makes the elevage tile show the bucket list instead of the
		// mixer list.
		p1.setPRODUCTION_PREPARATION(1);
		Production.update(p1);
		Animal a = veau("2001", 1, 0);
		GeneralPage menu = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		View ligne = ligne(menu, R.id.flCalculElevage, R.id.spCalculSeauLot, R.id.lvCalculSeauDonnee);
		// One minus takes 0.1 L off the day-1 1.9992 L.
		ligne.findViewById(R.id.flCalculSeauMoins).performClick();
		// 1.8992 L at 120.0 g/L: 227.9 g, 1.8992 - 0.189 = 1.7 L of water
		assertEquals("1.9 L", texte(ligne, R.id.tvCalculSeauNbLitre));
		assertEquals("1.7 L", texte(ligne, R.id.tvCalculSeauEau));
		assertEquals("227.9 g", texte(ligne, R.id.tvCalculSeauPoudre));
		// the save dialog cancelled: the save button stays
		ligne.findViewById(R.id.flCalculSeauSave).performClick();
		// Cancelling the dialog must leave the row unsaved, with its save button still shown.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ligne.findViewById(R.id.flCalculSeauSave).getVisibility());
		enregistrer(ligne, R.id.flCalculSeauSave, 1);
		assertEquals(227.9, a.getDonneeJour(1).getDONNEE_POUDRE(), 1e-9);
		// Only day 1 was saved, so day 2 keeps the plan's 240 g.
		assertEquals(240.0, a.getDonneeJour(2).getDONNEE_POUDRE(), 1e-9);
		assertTrue(AppTestSupport.serveur("getDonnee").contains("\"jour\":1,\"nbBuvee\":2,\"nbLitre\":1.8992,\"eau\":1.7,\"poudre\":227.9"));
	}

	@Test
	public void seauLait() throws Exception {
		AppTestSupport.account();
		// Production-3 calves fed 133 and 200 days, so the first is on day 134 of the milk plan.
		Animal a = veau("3001", 3, 133);
		veau("3002", 3, 200);
		GeneralPage menu = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		View ligne = ligne(menu, R.id.flCalculLait, R.id.spCalculSeauLaitLot, R.id.lvCalculSeauLaitDonnee);
		// Past its 140-day plan, the second calf has no row for today: the plan's day gives 450 g
		ListView lv = (ListView) page.findViewById(R.id.lvCalculSeauLaitDonnee);
		assertEquals("450.0 g", texte(lv.getAdapter().getView(1, null, lv), R.id.tvCalculSeauLaitPoudre));
		assertEquals("9.4 L", texte(ligne, R.id.tvCalculSeauLaitNbLitre));
		ligne.findViewById(R.id.flCalculSeauLaitMoins).performClick();
		// Day 134 of the milk plan: 8.0 L of milk, 1.0 L of water and 450 g for 9.4 L; at 9.3 L,
		// 8.0 / 9.4 * 9.3 = 7.9 L of milk, 47.9 g/L * 9.3 = 445.5 g, 9.3 - 7.9 - 0.37 = 1.0 L of water
		assertEquals("9.3 L", texte(ligne, R.id.tvCalculSeauLaitNbLitre));
		assertEquals("7.9 L", texte(ligne, R.id.tvCalculSeauLaitLait));
		assertEquals("445.5 g", texte(ligne, R.id.tvCalculSeauLaitPoudre));
		assertEquals("1.0 L", texte(ligne, R.id.tvCalculSeauLaitEau));
		enregistrer(ligne, R.id.flCalculSeauLaitSave, 2);
		// A two-day save from day 134 writes days 134 and 135; the second is checked here.
		assertEquals(445.5, a.getDonneeJour(135).getDONNEE_COMPLEMENT(), 1e-9);
		assertEquals(2, AppTestSupport.serveur("getDonnee").split("\"lait\":7.9,\"complement\":445.5").length - 1);
	}

	@Test
	public void envoiDuPlan() throws Exception {
		AppTestSupport.account();
		EchangeDonnees.getDonneesCompte();
		MailDestinataire md = new MailDestinataire();
		md.setMAILDEST_MAIL("veto@clinique.test");
		MailDestinataire.insert(md);
		veau("4001", 1, 0);
		veau("4002", 2, 0);
		// The outbox is read before sending, so the two new mails are the entries after its size.
		List<String> boite = AppTestSupport.server().outbox();
		GeneralPage menu = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		GeneralPage envoi = AppTestSupport.click(AppTestSupport.click(menu, R.id.flCalculElevage), R.id.llCalculMelSendPlan);
		// The recipient field lists the stored recipient, then the account's mail, separated by a
		// comma.
		assertEquals("veto@clinique.test," + Compte.getCOMPTE_MAIL(), texte(envoi, R.id.etPlanListeMail));
		envoi.findViewById(R.id.flPlanSend).performClick();
		AppTestSupport.attendre();
		assertEquals("Votre plan a été envoyé", ShadowToast.getTextOfLatestToast());
		assertTrue(envoi.isFinishing());
		envoi = AppTestSupport.click(AppTestSupport.click(menu, R.id.flCalculBoucherie), R.id.llCalculSeauSendPlan);
		envoi.findViewById(R.id.flPlanSend).performClick();
		AppTestSupport.attendre();
		// The first mail is the elevage (mixer) plan for 4001, and the second is the butchery
		// (bucket) plan for 4002.
		List<String> mails = AppTestSupport.server().outbox().subList(boite.size(), boite.size() + 2);
		assertTrue(mails.get(0).startsWith("To: veto@clinique.test, " + Compte.getCOMPTE_MAIL()));
		assertTrue(mails.get(0).contains("mélangeur") && mails.get(0).contains("- 4001 [lot A] : 2.0 L"));
		assertTrue(mails.get(1).contains("seau") && mails.get(1).contains("- 4002 [lot A] : 2.5 L (eau 2.3, poudre 275.0)"));
	}
}
