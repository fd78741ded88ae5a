/*
 * Opens each screen through its own class and builds every row of its lists, so a layout missing a
 * view id throws. It also checks the home tiles and the info panel, the contact form, the
 * coming-soon tiles and the legal pages. lignes walks the view tree twice: first it picks the
 * first lot in the lot spinners, then, after the looper has run, it builds every list and spinner
 * row. Seeded data gives the lists rows: an account, calves of productions 1 to 3, a remark and a
 * mail recipient.
 */
package com.sylavan.elvor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.sylavan.dialogs.AnimalDeleteDialog;
import com.sylavan.dialogs.MailDialog;
import com.sylavan.dialogs.RemarqueDialog;
import com.sylavan.dialogs.SaveLitrageDialog;
import com.sylavan.dialogs.SelectDateDialog;
import com.sylavan.elvor.animaux.*;
import com.sylavan.elvor.asevrer.*;
import com.sylavan.elvor.calcul.*;
import com.sylavan.elvor.compte.*;
import com.sylavan.elvor.contact.ContactFrag;
import com.sylavan.elvor.donnees.DonneesFrag;
import com.sylavan.elvor.mentions.*;
import com.sylavan.elvor.mesplans.*;
import com.sylavan.elvor.parametres.*;
import com.sylavan.elvor.remarque.HistoRemarqueFrag;
import com.sylavan.elvor.site.SiteFrag;
import com.sylavan.entite.Animal;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Remarque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Date;

/** The screens: each one inflated through its own class; the menus that open them; the home, contact, data and legal screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	private static long veau(String boucle, long production, int jours) {
		// Only the id is needed, for the pages that take an animal id as an extra.
		return AppTestSupport.veau(boucle, production, jours).getANIMAL_ID();
	}

	/** With lot, picks the first lot of the lot spinners (their first item is empty); else builds every row of the lists and spinners, as scrolling would. */
	private static void lignes(View v, boolean lot) {
		// Expandable lists are skipped on the lot pass; otherwise each group view and each child
		// view is built, the last child of a group flagged as last.
		if (v instanceof ExpandableListView) {
			ExpandableListAdapter a = ((ExpandableListView) v).getExpandableListAdapter();
			for (int g = 0; g < a.getGroupCount() && !lot; g++) {
				a.getGroupView(g, true, null, (ViewGroup) v);
				for (int c = 0; c < a.getChildrenCount(g); c++)
					a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, (ViewGroup) v);
			}
		} else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> av = (AdapterView<?>) v;
			// A spinner whose first item is null and which has more items counts as a lot spinner;
			// selecting position 1 picks its first real lot.
			if (lot && v instanceof Spinner && av.getCount() > 1 && av.getItemAtPosition(0) == null)
				av.setSelection(1);
			// On the non-lot pass, each row is built and, for spinners, its drop-down view as
			// well.
			for (int i = 0; i < av.getCount() && !lot; i++) {
				av.getAdapter().getView(i, null, av);
				if (v instanceof Spinner)
					((Spinner) v).getAdapter().getDropDownView(i, null, av);
			}
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				lignes(((ViewGroup) v).getChildAt(i), lot);
	}

	private static void lignes(View v) {
		// The lot pass comes first, then the looper runs the selection's effects so the lists can
		// refill, then every row is built.
		lignes(v, true);
		shadowOf(Looper.getMainLooper()).idle();
		lignes(v, false);
	}

	/** Opens the activity, then lays out every row of its lists: a view missing from a layout throws. */
	private static Activity ouvrir(Class<? extends Activity> cls, Intent intent) throws Exception {
		Activity act = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs what was posted during setup, so the lists hold their data before the rows are
		// built.
		shadowOf(Looper.getMainLooper()).idle();
		lignes(act.getWindow().getDecorView());
		return act;
	}

	@Test
	public void everyScreenDialogAndCellInflates() throws Exception {
		// The account and the calves fill the account, list and edit screens. The calf fed for 120
		// days gives the weaning list a row, and productions 2 and 3 feed the bucket screens.
		AppTestSupport.account();
		long veau = veau("1001", 1, 2);
		veau("1002", 1, 120);
		veau("2001", 2, 3);
		veau("3001", 3, 3);
		Remarque rem = new Remarque();
		rem.setREMARQUE_ANIMAL(veau);
		rem.setREMARQUE_LIBELLE("Tousse");
		rem.setREMARQUE_DATE("2024-01-02");
		rem.setREMARQUE_SUPPR_DATE("");
		Remarque.insert(rem);
		MailDestinataire mail = new MailDestinataire();
		mail.setMAILDEST_MAIL("veto@ferme.test");
		MailDestinataire.insert(mail);

		// Each entry is a screen class followed by key/value pairs for intent extras; Long values
		// are put as long extras and the others as Integer.
		Object[][] pages = { { ParametreFrag.class }, { ParamInfoBoucherieFrag.class }, { FondCuveFrag.class },
				{ FondCuveInfoFrag.class }, { MesAnimauxFrag.class }, { AnimalAddFrag.class },
				{ AnimalEditFrag.class, "animal", veau }, { CalculFrag.class }, { CalculDirectFrag.class },
				{ CalculMelangeurFrag.class, "production", 1L }, { SendPlanFrag.class, "production", 1L },
				{ CalculSeauFrag.class, "production", 1L }, { CalculSeauFrag.class, "production", 2L },
				{ CalculSeauLaitFrag.class, "production", 3L }, { PreparationInfoFrag.class }, { DonneesFrag.class },
				{ CompteFrag.class }, { CompteCreerFrag.class }, { CompteMdpOublieFrag.class }, { ContactFrag.class },
				{ HistoRemarqueFrag.class }, { ASevrerFrag.class }, { MesPlanAlimFrag.class }, { MonPlanAddFrag.class },
				{ MonPlanAddAlimDetailsFrag.class }, { MonPlanEditFrag.class, "idSevrage", 1L },
				{ MonPlanEditFrag.class, "idSevrage", 5L }, { MonPlanEditAlimDetailsFrag.class, "idAlim", 1L },
				{ MonPlanEditAlimDetailsFrag.class, "idSevrage", 1L, "buvee", 1 }, { SiteFrag.class },
				{ MentionsLegalesFrag.class }, { MentionsLegalesMentionFrag.class }, { MentionsLegalesPolitiqueFrag.class } };
		Activity act = null;
		for (Object[] p : pages) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), GeneralPage.class).putExtra("class", ((Class<?>) p[0]).getName());
			// k steps by two over the pairs: p[k] is the key and p[k + 1] its value.
			for (int k = 1; k < p.length; k += 2)
				if (p[k + 1] instanceof Long)
					i.putExtra((String) p[k], (Long) p[k + 1]);
				else
					i.putExtra((String) p[k], (Integer) p[k + 1]);
			// the system re-creates the page (rotation, restore) with the screen it held, and only that one
			act = Robolectric.buildActivity(GeneralPage.class, i).setup().recreate().get();
			shadowOf(Looper.getMainLooper()).idle();
			lignes(act.getWindow().getDecorView());
			// The screen class is the failure message, so a failing screen is named. One child in
			// the content frame shows the recreate did not add a second screen.
			assertEquals(p[0].toString(), 1, ((ViewGroup) act.findViewById(R.id.flContenu)).getChildCount());
		}
		// The four activities outside GeneralPage open through ouvrir with a plain intent.
		for (Class<? extends Activity> cls : new Class[] { PreHome.class, Accueil.class, ASevrerActivity.class, SelectDateActivity.class })
			ouvrir(cls, new Intent(RuntimeEnvironment.getApplication(), cls));

		Animal animal = Animal.getAnimal(veau);
		// act is the last page opened in the loop and serves as each dialog's context.
		Dialog[] dialogs = { new AnimalDeleteDialog(act, animal), new MailDialog(act), new RemarqueDialog(act, act, veau),
				new SelectDateDialog(act, new Date(), act), new SaveLitrageDialog(act, veau, animal.getDonnee()) };
		for (Dialog d : dialogs) {
			d.show();
			shadowOf(Looper.getMainLooper()).idle();
			lignes(d.getWindow().getDecorView());
			// Each dialog is dismissed before the next one is shown.
			d.dismiss();
		}
	}

	private static Class<?> ecran(GeneralPage page) {
		// The class of the fragment held in the content frame, which is the screen the page shows.
		return page.getSupportFragmentManager().findFragmentById(R.id.flContenu).getClass();
	}

	/** Opens the "plus" panel of the page, then its entry. */
	private static GeneralPage panneau(GeneralPage page, int entree) {
		page.findViewById(R.id.ivMenuInfo).performClick();
		// Lets up to 500 ms of delayed main-looper work run before checking that the panel is
		// visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rlMenuPlus).getVisibility());
		page.findViewById(entree).performClick();
		// the entry's page starts alone, in a new task
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(page).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		return AppTestSupport.next(page, GeneralPage.class);
	}

	@Test
	public void homeTilesAndInfoPanelOpenTheirScreens() throws Exception {
		Accueil home = AppTestSupport.home();
		// Tiles and expected screens are parallel arrays, matched index for index.
		int[] tuiles = { R.id.ivAccParametre, R.id.ivAccCalcul, R.id.ivAccMesAnimaux, R.id.ivAccDonnees, R.id.ivAccCompte };
		Class<?>[] ecrans = { ParametreFrag.class, CalculDirectFrag.class, MesAnimauxFrag.class, DonneesFrag.class, CompteFrag.class };
		GeneralPage page = null;
		for (int i = 0; i < tuiles.length; i++) {
			page = AppTestSupport.click(home, tuiles[i]);
			assertEquals(ecrans[i], ecran(page));
		}
		int[] entrees = { R.id.flInfoDonnees, R.id.flInfoCompte, R.id.flInfoContact, R.id.flInfoHisto, R.id.flInfoASevrer,
				R.id.flInfoMesPlan, R.id.flInfoSite, R.id.flInfoMentions };
		ecrans = new Class<?>[] { DonneesFrag.class, CompteFrag.class, ContactFrag.class, HistoRemarqueFrag.class, ASevrerFrag.class,
				MesPlanAlimFrag.class, SiteFrag.class, MentionsLegalesFrag.class };
		for (int i = 0; i < entrees.length; i++) {
			// Each panel entry opens from the page the previous entry opened, so the panel is used
			// on each screen in turn.
			page = panneau(page, entrees[i]);
			assertEquals(ecrans[i], ecran(page));
		}
	}

	@Test
	public void contactMessageReachesTheOutbox() throws Exception {
		AppTestSupport.server();
		// The contact screen is reached through the panel of the data page.
		GeneralPage page = panneau(AppTestSupport.click(AppTestSupport.home(), R.id.ivAccDonnees), R.id.flInfoContact);
		View v = page.getWindow().getDecorView();
		CompteScreensTest.saisir(v, R.id.etContactNom, "Martin");
		CompteScreensTest.saisir(v, R.id.etContactPrenom, "Paul");
		CompteScreensTest.saisir(v, R.id.etContactMAil, "paul@ferme.test");
		CompteScreensTest.saisir(v, R.id.etContactMessage, "Le veau 1001 ne boit plus");
		page.findViewById(R.id.flContactSend).performClick();
		AppTestSupport.attendre();
		assertEquals(page.getString(R.string.message_envoye), ShadowToast.getTextOfLatestToast());
		// The message field is emptied after sending. The mail carries the first name, last name
		// and address, in that form, along with the message text.
		assertEquals("", ((EditText) page.findViewById(R.id.etContactMessage)).getText().toString());
		String mail = AppTestSupport.server().outbox().get(AppTestSupport.server().outbox().size() - 1);
		assertTrue(mail, mail.contains("Paul Martin <paul@ferme.test>") && mail.contains("Le veau 1001 ne boit plus"));
	}

	@Test
	public void herdDataTilesAnnounceComingSoon() {
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccDonnees);
		for (int tuile : new int[] { R.id.flDonneeAliment, R.id.flDonneeSevrage, R.id.flDonneeMortalite }) {
			// Resetting the toasts first keeps an earlier tile's toast from passing the assertion.
			ShadowToast.reset();
			page.findViewById(tuile).performClick();
			assertEquals(page.getString(R.string.bientot_disponible), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void legalPagesShowTheShippedPages() throws Exception {
		GeneralPage menu = panneau(AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCompte), R.id.flInfoMentions);
		int[][] pages = { { R.id.flMentionMention, R.id.wvMention }, { R.id.flMentionPolitique, R.id.wvPolitique } };
		String[] fichiers = { "mentions.html", "politique.html" };
		for (int i = 0; i < pages.length; i++) {
			GeneralPage page = AppTestSupport.click(menu, pages[i][0]);
			// The web view must have loaded the asset URL, and that asset file must exist and not
			// be empty.
			assertEquals("file:///android_asset/" + fichiers[i], shadowOf((WebView) page.findViewById(pages[i][1])).getLastLoadedUrl());
			InputStream in = page.getAssets().open(fichiers[i]);
			assertTrue(in.available() > 0);
			in.close();
			// The back control finishes the page before the next legal page is opened from the
			// menu.
			page.findViewById(R.id.flRetour).performClick();
			assertTrue(page.isFinishing());
		}
	}
}
