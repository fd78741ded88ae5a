/*
 * Drives the account screens from the home screen's account tile against the test server: log in,
 * wrong password, account creation, forgotten password, log out, mail recipients and the language
 * flags. Helpers open the account page, fill fields by id, and create accounts directly on the
 * server. They also store a local calf, so tests can check whether local data is cleared. Each
 * click that starts server work is followed by AppTestSupport.attendre, so the queued tasks and
 * their results end before the assertions run.
 */
package com.sylavan.elvor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.async.EchangeDonnees;
import com.sylavan.elvor.compte.CompteFrag;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The account screen's jobs, from the home screen's account tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CompteScreensTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	/**
	 * Sets the text of the TextView with this id under the given root; it is package-visible so
	 * ScreensTest reuses it for the contact form.
	 */
	static void saisir(View ecran, int id, String texte) {
		((TextView) ecran.findViewById(id)).setText(texte);
	}

	private static GeneralPage compte() {
		// home builds the home activity; click presses the tile and builds the GeneralPage that
		// the tile started.
		return AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCompte);
	}

	/** Whether the user can bring the view on the default screen, scrolling where the screen scrolls. */
	private static boolean atteignable(View v) {
		// Asks the parents to scroll the whole view into sight at once, then idles so the layout
		// is current. getGlobalVisibleRect returns false when no part of the view is on screen.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		return v.getGlobalVisibleRect(new Rect());
	}

	private static View ecran(GeneralPage page) {
		// The decor view is the root, so saisir finds fields anywhere in the window.
		return page.getWindow().getDecorView();
	}

	/** An account on the server only, as made on another phone. */
	private static void compteServeur(String mail) throws Exception {
		AppTestSupport.server();
		// creerCompte answers with "ok" set to "1" on success; asserting it stops the test here if
		// the server refused the account.
		assertEquals("1", EchangeDonnees.creerCompte("GAEC des Prés", mail, "secret").get("ok"));
	}

	private static void veauLocal() {
		Animal a = new Animal();
		a.setANIMAL_BOUCLE("1001");
		a.setANIMAL_PRODUCTION(1);
		a.setANIMAL_DATE_DEB_ALIM("2024-01-01");
		// A local animal, so the login and logout tests can check that the animal table is
		// emptied.
		a.insert();
	}

	private static GeneralPage connexion(String mail, String password) throws Exception {
		GeneralPage page = compte();
		saisir(ecran(page), R.id.etCompteMail, mail);
		saisir(ecran(page), R.id.etComptePassword, password);
		// Clicks connect, then attendre lets the login task and its result on the main looper
		// finish.
		page.findViewById(R.id.flCompteConnexion).performClick();
		AppTestSupport.attendre();
		return page;
	}

	@Test
	public void logInShowsTheAccount() throws Exception {
		compteServeur("connexion@ferme.test");
		GeneralPage page = connexion("connexion@ferme.test", "secret");
		// A positive account id shows that the login stored the server account.
		assertTrue(Compte.getCOMPTE_ID() > 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.llCompteConnecte).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.llCompteDeconnecte).getVisibility());
		assertEquals("connexion@ferme.test", ((TextView) page.findViewById(R.id.tvCompteEmail)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndClearsLocalData() throws Exception {
		compteServeur("faux@ferme.test");
		veauLocal();
		GeneralPage page = connexion("faux@ferme.test", "pas le bon");
		// A failed login shows the error in an alert, still empties the animal table, and leaves
		// the logged-out panel showing.
		assertEquals("Adresse mail ou mot de passe incorrect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, AppTestSupport.count("SELECT COUNT(*) FROM animal"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.llCompteDeconnecte).getVisibility());
	}

	@Test
	public void createAccountThenShowsIt() throws Exception {
		AppTestSupport.server();
		GeneralPage compte = compte();
		// The create button must be reachable on the default screen size, scrolling where the page
		// scrolls.
		assertTrue(atteignable(compte.findViewById(R.id.flCompteCreerCompte)));
		GeneralPage creer = AppTestSupport.click(compte, R.id.flCompteCreerCompte);
		saisir(ecran(creer), R.id.etCompteCreerNom, "GAEC des Prés");
		saisir(ecran(creer), R.id.etCompteCreerMail, "nouveau@ferme.test");
		saisir(ecran(creer), R.id.etCompteCreerPassword, "secret");
		saisir(ecran(creer), R.id.etCompteCreerConfirme, "secret");
		creer.findViewById(R.id.flCompteCreerValider).performClick();
		AppTestSupport.attendre();
		// After the success toast, the creation page starts the account page; next checks that it
		// is a GeneralPage and builds it.
		assertEquals(creer.getString(R.string.creation_compte_effectuee), ShadowToast.getTextOfLatestToast());
		GeneralPage page = AppTestSupport.next(creer, GeneralPage.class);
		assertEquals(CompteFrag.class.getName(), page.getIntent().getStringExtra("class"));
		assertEquals("nouveau@ferme.test", ((TextView) page.findViewById(R.id.tvCompteEmail)).getText().toString());
		// Logging in with the new credentials straight against the server proves the account
		// exists there.
		assertEquals("1", EchangeDonnees.connexionCompte("nouveau@ferme.test", "secret").get("ok"));
	}

	@Test
	public void forgottenPasswordIsMailed() throws Exception {
		compteServeur("oubli@ferme.test");
		GeneralPage oubli = AppTestSupport.click(compte(), R.id.flComptePasswordOublie);
		saisir(ecran(oubli), R.id.etCompteMdpOublieMail, "oubli@ferme.test");
		oubli.findViewById(R.id.flCompteMdpOublieValider).performClick();
		AppTestSupport.attendre();
		assertEquals(oubli.getString(R.string.email_envoye), ShadowToast.getTextOfLatestToast());
		assertTrue(oubli.isFinishing());
		// The newest mail in the server's outbox is the reset mail; it must name the address and
		// contain the password.
		String mail = AppTestSupport.server().outbox().get(AppTestSupport.server().outbox().size() - 1);
		assertTrue(mail, mail.contains("oubli@ferme.test") && mail.contains("secret"));
	}

	@Test
	public void logOutClearsLocalData() throws Exception {
		// Creates, logs into and loads a server account, so the page opens in its logged-in state.
		AppTestSupport.account();
		veauLocal();
		GeneralPage page = compte();
		assertEquals(View.VISIBLE, page.findViewById(R.id.llCompteConnecte).getVisibility());
		page.findViewById(R.id.flCompteSeDeconnecter).performClick();
		AppTestSupport.attendre();
		assertEquals(0, Compte.getCOMPTE_ID());
		// Logging out sets the account id back to 0 and deletes the local animals.
		assertEquals(0, AppTestSupport.count("SELECT COUNT(*) FROM animal"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.llCompteDeconnecte).getVisibility());
	}

	@Test
	public void addAndDeleteMailRecipient() throws Exception {
		AppTestSupport.account();
		GeneralPage page = compte();
		page.findViewById(R.id.flCompteAddMail).performClick();
		// The add button opens a dialog, taken here as the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		saisir(dialog.getWindow().getDecorView(), R.id.etCompteMailLibelle, "veto@ferme.test");
		dialog.findViewById(R.id.flCompteMailValider).performClick();
		AppTestSupport.attendre();
		ListView liste = (ListView) page.findViewById(R.id.lvCompteEmail);
		assertEquals(1, liste.getAdapter().getCount());
		// Builds the first row straight from the adapter, so the test does not depend on the list
		// having laid out its children.
		View ligne = liste.getAdapter().getView(0, null, liste);
		assertEquals("veto@ferme.test", ((TextView) ligne.findViewById(R.id.tvCompteMailLibelle)).getText().toString());
		// the server gave the recipient its id
		assertEquals(1, AppTestSupport.count("SELECT COUNT(*) FROM mailDestinataire WHERE MailDestinataire_id_serveur > 0"));

		// Clicks delete on that built row; once the server answers, the recipient is gone from
		// both the list and the table.
		ligne.findViewById(R.id.flCompteMailDelete).performClick();
		AppTestSupport.attendre();
		assertEquals(0, ((ListView) page.findViewById(R.id.lvCompteEmail)).getAdapter().getCount());
		// deleted on the server, so the row is gone
		assertEquals(0, AppTestSupport.count("SELECT COUNT(*) FROM mailDestinataire"));
	}

	@Test
	public void flagsSwitchTheLanguage() throws Exception {
		GeneralPage page = compte();
		// The page opens with the English title under the default locale.
		assertEquals("My account", ((TextView) page.findViewById(R.id.tvTitre)).getText().toString());
		assertTrue(atteignable(page.findViewById(R.id.flDeconnecteFlagFr)) && atteignable(page.findViewById(R.id.flDeconnecteFlagEn)));
		page.findViewById(R.id.flDeconnecteFlagFr).performClick();
		// The French flag stores "fr" under "langue" and starts the page again; next opens the
		// restarted page, whose title must be French.
		assertEquals("fr", Application.getPref().getString("langue", ""));
		page = AppTestSupport.next(page, GeneralPage.class);
		assertEquals("Mon compte", ((TextView) page.findViewById(R.id.tvTitre)).getText().toString());
		page.findViewById(R.id.flDeconnecteFlagEn).performClick();
		page = AppTestSupport.next(page, GeneralPage.class);
		assertEquals("My account", ((TextView) page.findViewById(R.id.tvTitre)).getText().toString());
	}
}
