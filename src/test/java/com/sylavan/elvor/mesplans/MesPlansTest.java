/*
 * Robolectric tests of user feeding plans: a Sevrage with its Alimentation day periods. The first
 * test starts from a production in the parameters, fills a new plan's periods on detail pages and
 * saves it as that production's plan. The second loads a seeded plan from the info panel, adds,
 * edits and deletes periods, renames it and then deletes it. Each page opened for a result is
 * captured as an IntentForResult before AppTestSupport.next, so retour can hand the result back
 * the way the system does. The local rows and the server JSON are checked after attendre.
 */
package com.sylavan.elvor.mesplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.async.EchangeDonnees;
import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MesPlansTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	/**
	 * Fills a period's end day, water and powder; the start day is set separately, because adding
	 * a period fills it in.
	 */
	private static void saisir(GeneralPage p, String fin, String eau, String poudre) {
		((EditText) p.findViewById(R.id.etMonPlanAlimJourFin)).setText(fin);
		((EditText) p.findViewById(R.id.etMonPlanAlimEau)).setText(eau);
		((EditText) p.findViewById(R.id.etMonPlanAlimPoudre)).setText(poudre);
	}

	/** Opens the page that `from` started for a result. */
	private static GeneralPage ouvrir(GeneralPage from) {
		return AppTestSupport.next(from, GeneralPage.class);
	}

	/** Brings the result of `page`, started by `from`, back to `from`, as the system does. */
	private static void retour(GeneralPage from, IntentForResult demande, GeneralPage page) {
		// The page must have finished itself; its result code and intent are then delivered to the
		// page that started it.
		assertTrue(page.isFinishing());
		shadowOf(from).receiveResult(demande.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cell of `jour` ("+" for the add cell) in the first group of the edited plan. */
	private static View periode(ExpandableListView elv, String jour) {
		// Walks group 0's children for the cell whose label starts with "Day: " + jour + " ",
		// where the trailing space keeps "1" from matching "14"; "+" takes the last child, the add
		// cell, and null means no match.
		android.widget.ExpandableListAdapter ad = elv.getExpandableListAdapter();
		for (int i = 0; i < ad.getChildrenCount(0); i++) {
			View v = ad.getChildView(0, i, false, null, elv);
			if (((TextView) v.findViewById(R.id.tvMonPlanCellJour)).getText().toString().startsWith("Day: " + jour + " ")
					|| jour.equals("+") && i == ad.getChildrenCount(0) - 1)
				return v;
		}
		return null;
	}

	@Test
	public void creationParDefaut() throws Exception {
		AppTestSupport.account();
		// A production-1 calf whose feeding data should follow the new plan once it is saved,
		// giving 300 g.
		Animal a = AppTestSupport.veau("", 1, 0);
		GeneralPage param = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccParametre);
		ListView lp = (ListView) param.findViewById(R.id.lvProduction);
		// The first production row's add-plan button opens that production's plan list, empty at
		// first.
		lp.getAdapter().getView(0, null, lp).findViewById(R.id.flProdCellAddPlan).performClick();
		GeneralPage liste = AppTestSupport.next(param, GeneralPage.class);
		ListView lv = (ListView) liste.findViewById(R.id.lvMesPlanAlimentation);
		assertEquals(0, lv.getAdapter().getCount());
		liste.findViewById(R.id.flMesPlanAdd).performClick();
		IntentForResult demande = shadowOf(liste).peekNextStartedActivityForResult();
		GeneralPage ajout = ouvrir(liste);
		((EditText) ajout.findViewById(R.id.etMesPlanNom)).setText("Génisses");
		((Spinner) ajout.findViewById(R.id.spMesPlanBuvee)).setSelection(0);
		// Spinner position 0 gives one drink a day, stored as PRODUCTION_NB_BUVEE 1.
		ajout.findViewById(R.id.flMesPlanAdd).performClick();
		IntentForResult demandeDetail = shadowOf(ajout).peekNextStartedActivityForResult();
		GeneralPage detail = ouvrir(ajout);
		((EditText) detail.findViewById(R.id.etMonPlanAlimJourDep)).setText("1");
		// The first period runs from day 1 to day 7 with 2 L of water and 300 g of powder.
		saisir(detail, "7", "2", "300");
		detail.findViewById(R.id.flMonPlanAlimAddNew).performClick();
		// Adding another period sets the start field to the previous end day plus one: 7 + 1 = 8.
		assertEquals("8", ((EditText) detail.findViewById(R.id.etMonPlanAlimJourDep)).getText().toString());
		// The comma decimal "2,5" is accepted and sent as 2.5.
		saisir(detail, "14", "2,5", "350");
		detail.findViewById(R.id.flMonPlanAnimAdd).performClick();
		retour(ajout, demandeDetail, detail);
		ListView periodes = (ListView) ajout.findViewById(R.id.lvMesPlanAlimentation);
		assertEquals(2, periodes.getAdapter().getCount());
		// the periods show on the default screen below the form
		assertTrue(periodes.getHeight() > 0);
		ajout.findViewById(R.id.flMesPlanSave).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.attendre();
		retour(liste, demande, ajout);

		Sevrage s = (Sevrage) lv.getAdapter().getItem(0);
		assertEquals("Génisses", s.getSEVRAGE_NOM());
		Production p = Production.getProduction(1);
		// Saving makes the new plan the production's plan.
		assertEquals(s.getSEVRAGE_ID(), p.getPRODUCTION_SEVRAGE());
		assertEquals(1, p.getPRODUCTION_NB_BUVEE());
		assertEquals(300.0, a.getDonnee().getDONNEE_POUDRE(), 1e-9);
		assertTrue(AppTestSupport.serveur("getSevrage").contains("\"id\":" + Sevrage.getSevrage(s.getSEVRAGE_ID()).getSEVRAGE_ID_SERVEUR() + ",\"nom\":\"Génisses\""));
		String alims = AppTestSupport.serveur("getAlimentation");
		assertTrue(alims.contains("\"jour_dep\":1,\"jour_fin\":7,\"nbBuvee\":1,\"eau\":2.0,\"poudre\":300.0"));
		assertTrue(alims.contains("\"jour_dep\":8,\"jour_fin\":14,\"nbBuvee\":1,\"eau\":2.5,\"poudre\":350.0"));
	}

	@Test
	public void modificationEtSuppression() throws Exception {
		AppTestSupport.account();
		Sevrage s = new Sevrage();
		s.setSEVRAGE_IS_USER(true);
		s.setSEVRAGE_NOM("Plan A");
		s.setSEVRAGE_PRODUCTION(1);
		s.setSEVRAGE_SUPPR_DATE("");
		// The id returned by insertSevrage is set back on s before the periods refer to it.
		s.setSEVRAGE_ID(Sevrage.insertSevrage(s));
		for (int j = 0; j < 2; j++) {
			Alimentation al = new Alimentation();
			al.setALIMENTATION_ID_SEVRAGE(s.getSEVRAGE_ID());
			al.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
			// Two periods: days 1–7 and days 8–14.
			al.setALIMENTATION_JOUR_DEP(1 + 7 * j);
			al.setALIMENTATION_JOUR_FIN(7 + 7 * j);
			al.setALIMENTATION_EAU(2);
			al.setALIMENTATION_POUDRE(300);
			al.setALIMENTATION_SUPPR_DATE("");
			Alimentation.insert(al);
		}
		// Creating the plan on the server gives it a server id, which the later sync of edits
		// needs.
		EchangeDonnees.sevrageCreate(s);

		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		page.findViewById(R.id.ivMenuInfo).performClick();
		GeneralPage liste = AppTestSupport.click(page, R.id.flInfoMesPlan);
		ListView lv = (ListView) liste.findViewById(R.id.lvMesPlanAlimentation);
		// The user's plan is the fifth entry, at index 4; row 0 is a built-in plan whose label
		// starts with a fixed prefix.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("Elvor: ", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvMesPlanCellLibelle)).getText().toString().substring(0, 7));
		lv.getAdapter().getView(4, null, lv).performClick();
		IntentForResult demande = shadowOf(liste).peekNextStartedActivityForResult();
		GeneralPage edit = ouvrir(liste);
		ExpandableListView elv = (ExpandableListView) edit.findViewById(R.id.lvMonPlanEdit);

		// The add cell opens an empty period page; it is filled with days 15–21.
		periode(elv, "+").findViewById(R.id.flPlanCellAdd).performClick();
		IntentForResult demandeDetail = shadowOf(edit).peekNextStartedActivityForResult();
		GeneralPage detail = ouvrir(edit);
		((EditText) detail.findViewById(R.id.etMonPlanAlimJourDep)).setText("15");
		saisir(detail, "21", "3.5", "400");
		detail.findViewById(R.id.flMonPlanAnimAdd).performClick();
		AppTestSupport.attendre();
		retour(edit, demandeDetail, detail);

		// Tapping the day-1 cell opens its period prefilled with water 2.0.
		periode(elv, "1").performClick();
		demandeDetail = shadowOf(edit).peekNextStartedActivityForResult();
		detail = ouvrir(edit);
		assertEquals("2.0", ((EditText) detail.findViewById(R.id.etMonPlanAlimEau)).getText().toString());
		saisir(detail, "7", "1.5", "300");
		detail.findViewById(R.id.flMonPlanAnimAdd).performClick();
		AppTestSupport.attendre();
		retour(edit, demandeDetail, detail);

		// Deleting the day-8 period keeps it on the server with a deletion date, as the pattern
		// check below expects.
		periode(elv, "8").findViewById(R.id.flMonPlanCellDelete).performClick();
		AppTestSupport.attendre();
		// the two periods left and the add cell
		assertEquals(3, elv.getExpandableListAdapter().getChildrenCount(0));
		// a period's cell reused for the add cell: a tap beside its button opens nothing
		elv.getExpandableListAdapter().getChildView(0, 2, true, periode(elv, "1"), elv).performClick();
		((EditText) edit.findViewById(R.id.etMesPlanNom)).setText("Plan B");
		// The rename to Plan B is saved along with the period changes and synced.
		edit.findViewById(R.id.flMesPlanSave).performClick();
		AppTestSupport.attendre();
		retour(liste, demande, edit);
		assertEquals("Plan B", ((Sevrage) lv.getAdapter().getItem(4)).getSEVRAGE_NOM());
		assertTrue(AppTestSupport.serveur("getSevrage").contains("\"nom\":\"Plan B\""));
		String alims = AppTestSupport.serveur("getAlimentation");
		assertTrue(alims.contains("\"jour_dep\":1,\"jour_fin\":7,\"nbBuvee\":1,\"eau\":1.5"));
		assertTrue(alims.contains("\"jour_dep\":15,\"jour_fin\":21,\"nbBuvee\":1,\"eau\":3.5,\"poudre\":400.0"));
		assertTrue(alims.matches(".*\"jour_dep\":8,[^}]*\"date_suppr\":\"20.*"));

		// Deleting the plan after confirmation drops the list to four entries, while the server
		// keeps it with a date_suppr.
		lv.getAdapter().getView(4, null, lv).findViewById(R.id.flMesPlanDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.attendre();
		assertEquals(4, lv.getAdapter().getCount());
		assertTrue(AppTestSupport.serveur("getSevrage").matches(".*\"nom\":\"Plan B\",[^}]*\"date_suppr\":\"20.*"));
	}
}
