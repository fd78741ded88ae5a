/*
 * Drives the app's server tasks end to end under Robolectric against the ElvorServer from
 * AppTestSupport. Each test checks both the local database and what the server then lists. Tasks
 * go through run, which waits for the result and then drains the main looper so post-execute work
 * has run. Helpers post the way another device of the same account would, and read one server row
 * back by id. synchro builds the service and runs one pass, pull then push. Most tests first
 * create and log into an account through compte, because tasks and posts send
 * Compte.getCOMPTE_ID().
 */
package com.sylavan.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.ElvorService;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;
import com.sylavan.entite.Remarque;
import com.sylavan.entite.Sevrage;
import com.sylavan.library.CustemHttpClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import elvorstub.ElvorServer;

/** The server jobs, through the tasks the screens and the service start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EchangeDonneesTest {

	/**
	 * Server handle, giving its base URL and the list of mails it sent.
	 */
	private ElvorServer srv;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		srv = AppTestSupport.server();
		AppTestSupport.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * get blocks until the background work returns. onPostExecute is posted to the main looper, so
	 * idle runs it before the test checks local state.
	 */
	private static HashMap<String, String> run(AsyncTask<String, Void, HashMap<String, String>> t) throws Exception {
		HashMap<String, String> r = t.execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		return r;
	}

	/** What another device of the account posts. */
	private String post(String page, Object... kv) throws Exception {
		ArrayList<NameValuePair> l = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2)
			l.add(new BasicNameValuePair((String) kv[i], kv[i + 1] + ""));
		// Pages sit under src/ with a .php suffix: post("getDonnee", ...) calls the server URL
		// plus src/getDonnee.php.
		return CustemHttpClient.executeHttpPost(srv.url() + "src/" + page + ".php", l);
	}

	private static long id(String json) {
		// Takes the first "id": number in the answer; for example {"ok":1,"id":42} gives 42. With
		// no match, m.group throws IllegalStateException.
		Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(json);
		m.find();
		return Long.parseLong(m.group(1));
	}

	/** The server's row of that id, as its get* endpoint lists it. */
	private String row(String page, long id) throws Exception {
		// Lists the account's rows with an empty date. The row is cut from {"id":N, up to the next
		// }, and the trailing comma keeps id 7 from matching {"id":70. An absent row gives an
		// empty string.
		String json = post(page, "compte", Compte.getCOMPTE_ID(), "date", "");
		int i = json.indexOf("{\"id\":" + id + ",");
		return i < 0 ? "" : json.substring(i, json.indexOf('}', i));
	}

	/**
	 * Creates then logs into the account, so Compte holds its server id for the tasks and posts
	 * that follow.
	 */
	private long compte(String mail) throws Exception {
		run(new AsyncCompteCreate("Ferme", mail, "pw", null, null, ctx));
		run(new AsyncCompteConnexion(mail, "pw", null, null, ctx));
		return Compte.getCOMPTE_ID();
	}

	/**
	 * Written to the local database only; it reaches the server only when a task sends it.
	 */
	private static Animal animal(String boucle) {
		Animal a = new Animal();
		a.setANIMAL_BOUCLE(boucle);
		a.setANIMAL_PRODUCTION(1);
		a.setANIMAL_DATE_DEB_ALIM("2026-01-05");
		a.setANIMAL_ID(a.insert());
		return a;
	}

	private static Remarque remarque(Animal a, String libelle) {
		Remarque r = new Remarque();
		r.setREMARQUE_ANIMAL(a.getANIMAL_ID());
		r.setREMARQUE_LIBELLE(libelle);
		r.setREMARQUE_DATE("2026-02-01");
		r.setREMARQUE_LU(false);
		r.setREMARQUE_ID(Remarque.insert(r));
		return r;
	}

	/**
	 * A user plan of production 1 with one feed line for days 1 to 10, so sending the plan also
	 * has an alimentation row to send.
	 */
	private static Sevrage plan(String nom) {
		Sevrage s = new Sevrage();
		s.setSEVRAGE_NOM(nom);
		s.setSEVRAGE_PRODUCTION(1);
		s.setSEVRAGE_IS_USER(true);
		s.setSEVRAGE_ID(Sevrage.insertSevrage(s));
		alim(s, 1, 10);
		return s;
	}

	/**
	 * Fixed amounts (5 water, 0.6 powder, 2 feeds), so tests vary only the days or the field they
	 * update.
	 */
	private static Alimentation alim(Sevrage s, int dep, int fin) {
		Alimentation a = new Alimentation();
		a.setALIMENTATION_ID_SEVRAGE(s.getSEVRAGE_ID());
		a.setALIMENTATION_JOUR_DEP(dep);
		a.setALIMENTATION_JOUR_FIN(fin);
		a.setALIMENTATION_EAU(5);
		a.setALIMENTATION_POUDRE(0.6);
		a.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		a.setALIMENTATION_ID(Alimentation.insert(a));
		return a;
	}

	/** The hourly run of the service, the app being behind the tasks of these packages (newer systems list none of another app). */
	private static void synchro(String... paquets) throws Exception {
		ServiceController<ElvorService> service = Robolectric.buildService(ElvorService.class).create();
		ElvorService svc = service.get();
		List<ActivityManager.RunningTaskInfo> taches = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (String p : paquets) {
			ActivityManager.RunningTaskInfo autre = new ActivityManager.RunningTaskInfo();
			autre.topActivity = new ComponentName(p, p + ".Main");
			taches.add(autre);
		}
		// The task list is set on the shadow ActivityManager before launch, so the service sees it
		// during its pass.
		shadowOf((ActivityManager) svc.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(taches);
		svc.launch();
		// the pull, then the push: each waits for the tasks queued before it
		AppTestSupport.attendre();
		// stopped, the service leaves no receiver registered
		service.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void compteCreeConnecteDeconnecte() throws Exception {
		Parametre.setPARAM_FOND_CUVE(4);
		HashMap<String, String> r = run(new AsyncCompteCreate("Ferme du Bois", "compte@x.fr", "pw", null, null, ctx));
		assertEquals("1", r.get("ok"));
		long id = Long.parseLong(r.get("id"));
		// Posted as another device would, so only a later login can bring this animal down.
		post("insertAnimal", "compte", id, "boucle", "FR1", "date_deb_alim", "2026-01-05", "lot", "A", "production", 1);
		// Local-only animal, used to show that the failed login already wiped local data.
		animal("LOCAL");

		r = run(new AsyncCompteConnexion("compte@x.fr", "faux", null, null, ctx));
		assertEquals("0", r.get("ok"));
		assertEquals("Adresse mail ou mot de passe incorrect", r.get("erreur"));
		assertNull(Animal.getAnimalBoucle("LOCAL"));
		// 2 is the reset value, not the 4 set before create.
		assertEquals(2, Parametre.getPARAM_FOND_CUVE());

		assertEquals("1", run(new AsyncCompteConnexion("compte@x.fr", "pw", null, null, ctx)).get("ok"));
		assertEquals(id, Compte.getCOMPTE_ID());
		assertEquals("Ferme du Bois", Compte.getCOMPTE_NOM());
		assertEquals(4, Parametre.getPARAM_FOND_CUVE());
		assertEquals("A", Animal.getAnimalBoucle("FR1").getANIMAL_LOT());

		assertEquals("1", run(new AsyncCompteDeconnexion(null, null, ctx)).get("ok"));
		assertEquals(0, Compte.getCOMPTE_ID());
		assertNull(Animal.getAnimalBoucle("FR1"));
	}

	@Test
	public void courriels() throws Exception {
		run(new AsyncCompteCreate("Ferme", "oubli@x.fr", "secret", null, null, ctx));
		Parametre.setPARAM_FOND_CUVE(4);
		assertEquals("1", run(new AsyncCompteMdpOublie("oubli@x.fr", null, null, ctx)).get("ok"));
		List<String> boite = srv.outbox();
		assertTrue(boite.get(boite.size() - 1).matches("(?s)To: oubli@x.fr.*secret.*"));
		assertEquals(1, Parametre.getPARAM_TO_UPDATE());

		assertEquals("1", run(new AsyncContact("Dupont", "Jean", "j@x.fr", "Une question", null, null, ctx)).get("ok"));
		assertTrue(srv.outbox().get(boite.size()).matches("(?s).*j@x.fr.*Une question.*"));

		HashMap<String, String> veau = new HashMap<String, String>();
		veau.put("boucle", "FR42");
		// Litres as text with a decimal comma, expected back as 2,5 L in both sheets.
		veau.put("nbLitre", "2,5");
		veau.put("lot", "A");
		ArrayList<HashMap<String, String>> liste = new ArrayList<HashMap<String, String>>(Arrays.asList(veau));
		Production p = Production.getProduction(1);
		assertEquals("1", run(new AsyncMailSeau(p, liste, "01/02/2026", "a@x.fr, b@x.fr", null, null, ctx)).get("ok"));
		assertTrue(srv.outbox().get(boite.size() + 1).matches("(?s)To: a@x.fr, b@x.fr.*seau.*FR42.* 2,5 L.*"));
		// Water 40f is expected as 40.0 L, the float's default text form.
		assertEquals("1", run(new AsyncMailMelangeur(p, liste, 40f, 5f, "01/02/2026", "a@x.fr", 2.5f, null, null, ctx)).get("ok"));
		assertTrue(srv.outbox().get(boite.size() + 2).matches("(?s)To: a@x.fr.*mélangeur.*Eau : 40.0 L.*FR42.* 2,5 L.*"));
	}

	@Test
	public void destinataires() throws Exception {
		compte("dest@x.fr");
		MailDestinataire m = new MailDestinataire();
		m.setMAILDEST_MAIL("a@x.fr");
		m.setMAILDEST_ID(MailDestinataire.insert(m));
		assertEquals("1", run(new AsyncMailInsert(m, null, null, ctx)).get("ok"));
		// Reloaded so the server id stored by the insert task is read from the database.
		m = MailDestinataire.getMail(m.getMAILDEST_ID());
		assertTrue(row("getMailDest", m.getMAILDEST_ID_SERVEUR()).contains("\"mail\":\"a@x.fr\",\"date_suppr\":\"\""));

		MailDestinataire.updateDelete(m);
		run(new AsyncMailDelete(m.getMAILDEST_ID(), m.getMAILDEST_ID_SERVEUR(), null, null, ctx));
		assertNull(MailDestinataire.getMail(m.getMAILDEST_ID()));
		assertFalse(row("getMailDest", m.getMAILDEST_ID_SERVEUR()).contains("\"date_suppr\":\"\""));

		// added then deleted before it reached the server
		m = new MailDestinataire();
		m.setMAILDEST_MAIL("b@x.fr");
		m.setMAILDEST_ID(MailDestinataire.insert(m));
		MailDestinataire.updateDelete(m);
		assertEquals("1", run(new AsyncMailDelete(m.getMAILDEST_ID(), 0, null, null, ctx)).get("ok"));
		assertNull(MailDestinataire.getMail(m.getMAILDEST_ID()));
	}

	@Test
	public void animauxRemarquesDonnees() throws Exception {
		compte("animaux@x.fr");
		Animal a = animal("FR5");
		a.generateDonnee();
		assertEquals("1", run(new AsyncAnimalInsert(a, null, null, ctx)).get("ok"));
		assertEquals("1", run(new AsyncDonneeInsert(a, null, null, ctx)).get("ok"));
		long idA = Animal.getAnimal(a.getANIMAL_ID()).getANIMAL_ID_SERVEUR();
		Donnee d = a.getListDonnee().get(0);
		assertTrue(row("getDonnee", d.getDONNEE_ID_SERVEUR()).contains("\"animal\":" + idA + ",\"jour\":" + d.getDONNEE_JOUR() + ","));
		// After the insert task, every donnee row has donnee_to_update at 0.
		assertEquals(0, AppTestSupport.count("select count(*) from donnee where donnee_to_update>0"));

		d.setDONNEE_EAU(9.5);
		Donnee.updateDonnee(d);
		assertEquals("1", run(new AsyncDonneeUpdate(d, null, null, ctx)).get("ok"));
		assertTrue(row("getDonnee", d.getDONNEE_ID_SERVEUR()).contains("\"eau\":9.5"));

		a.setANIMAL_LOT("B");
		a.update();
		assertEquals("1", run(new AsyncAnimalUpdate(a, null, null, ctx)).get("ok"));
		a.setANIMAL_SEVRAGE_EFFECTUE("2026-03-01");
		a.updateDateSevrage();
		assertEquals("1", run(new AsyncAnimalUpdateASevrer(new ArrayList<Animal>(Arrays.asList(a)), null, null, ctx)).get("ok"));
		// Both the lot update and the weaning-date update reached the same server row.
		assertTrue(row("getAnimal", idA).contains("\"lot\":\"B\",\"sevrage_effectue\":\"2026-03-01\""));

		Remarque r = remarque(a, "tousse");
		assertEquals("1", run(new AsyncRemarqueInsert(r, null, null, ctx)).get("ok"));
		long idR = Remarque.getRemarque(r.getREMARQUE_ID()).getREMARQUE_ID_SERVEUR();
		r.setREMARQUE_LIBELLE("guéri");
		Remarque.updateRemarque(r);
		assertEquals("1", run(new AsyncRemarqueUpdate(r, null, null, ctx)).get("ok"));
		assertTrue(row("getRemarque", idR).contains("\"libelle\":\"guéri\",\"animal\":" + idA));
		r.setREMARQUE_SUPPR_DATE("2026-03-02");
		Remarque.updateDeleteRemarque(r);
		assertEquals("1", run(new AsyncRemarqueDelete(r, null, null, ctx)).get("ok"));
		// After the delete task, the local remark row is gone while the server keeps it with a
		// filled date_suppr.
		assertNull(Remarque.getRemarque(r.getREMARQUE_ID()));
		assertFalse(row("getRemarque", idR).contains("\"date_suppr\":\"\""));

		a.setANIMAL_SUPPR_DATE("2026-03-03");
		a.setANIMAL_SUPPR_RAISON(Animal.indexVente);
		Animal.updateDelete(a);
		assertEquals("1", run(new AsyncAnimalDelete(a, null, null, ctx)).get("ok"));
		// indexVente is stored on the server as suppr_raison 1.
		assertTrue(row("getAnimal", idA).contains("\"suppr_date\":\"2026-03-03\",\"suppr_raison\":1"));
	}

	@Test
	public void donneesEnEchecRestentSignaleesEtLAttenteSeFerme() throws Exception {
		compte("echec@x.fr");
		Animal a = animal("FR6");
		a.generateDonnee();
		run(new AsyncAnimalInsert(a, null, null, ctx));
		// the first row's plan never reached the server: its insert fails, the later ones succeed
		Application.BDA().myDataBase.execSQL("update donnee set donnee_sevrage=? where donnee_id=?",
				new Object[] { plan("Hors ligne").getSEVRAGE_ID(), a.getListDonnee().get(0).getDONNEE_ID() });
		// getLatestDialog must return a dialog, so the tasks opened one on this activity; the
		// asserts check it was closed after the failure.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("0", run(new AsyncDonneeInsert(a, null, act, ctx)).get("ok"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		run(new AsyncDonneeUpdate(a.getListDonnee().get(1), null, act, ctx));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void plansProductionParametres() throws Exception {
		compte("plans@x.fr");
		Sevrage s = plan("Mon plan");
		assertEquals("1", run(new AsyncSevrageCreate(s, null, null, ctx)).get("ok"));
		long idS = Sevrage.getSevrage(s.getSEVRAGE_ID()).getSEVRAGE_ID_SERVEUR();
		assertEquals(0, AppTestSupport.count("select count(*) from alimentation where alimentation_id_serveur=0 and alimentation_sevrage=" + s.getSEVRAGE_ID()));
		assertEquals(0, AppTestSupport.count("select count(*) from alimentation where alimentation_to_update>0"));

		Alimentation al = alim(s, 11, 20);
		assertEquals("1", run(new AsyncAlimentationInsert(al, null, null, ctx)).get("ok"));
		al.setALIMENTATION_EAU(7);
		Alimentation.update(al);
		assertEquals("1", run(new AsyncAlimentationUpdate(al, null, null, ctx)).get("ok"));
		long idAl = Alimentation.getAlimentaion(al.getALIMENTATION_ID()).getALIMENTATION_ID_SERVEUR();
		// The server row must carry the plan's server id idS, not its local id.
		assertTrue(row("getAlimentation", idAl).contains("\"sevrage\":" + idS + ",\"jour_dep\":11,\"jour_fin\":20,\"nbBuvee\":2,\"eau\":7.0"));
		al.setALIMENTATION_SUPPR_DATE("2026-03-01");
		Alimentation.updateDelete(al);
		assertEquals("1", run(new AsyncAlimentationDelete(al, null, null, ctx)).get("ok"));
		assertFalse(row("getAlimentation", idAl).contains("\"date_suppr\":\"\""));

		s.setSEVRAGE_NOM("Plan renommé");
		Sevrage.update(s);
		assertEquals("1", run(new AsyncSevrageUpdate(s, null, null, ctx)).get("ok"));
		assertTrue(row("getSevrage", idS).contains("\"nom\":\"Plan renommé\""));

		Production p = Production.getProduction(1);
		p.setPRODUCTION_SEVRAGE(s.getSEVRAGE_ID());
		p.setPRODUCTION_NB_BUVEE(2);
		Production.update(p);
		assertEquals("1", run(new AsyncProductionUpdate(p, null, null, ctx)).get("ok"));
		// Production was set with the local plan id but must reach the server as idS.
		assertTrue(post("getProduction", "compte", Compte.getCOMPTE_ID(), "date", "").contains("\"production\":1,\"sevrage\":" + idS + ",\"nbBuvee\":2"));

		Parametre.setPARAM_FOND_CUVE(4);
		Parametre.setPARAM_TO_UPDATE(1);
		assertEquals("1", run(new AsyncParametreUpdate(null, null, ctx)).get("ok"));
		// A successful parameter push resets the flag to 0.
		assertEquals(0, Parametre.getPARAM_TO_UPDATE());
		assertTrue(post("getCompte", "compte", Compte.getCOMPTE_ID(), "date", "").contains("\"fondCuve\":4"));

		s.setSEVRAGE_SUPPR_DATE("2026-03-02");
		Sevrage.updateDelete(s);
		assertEquals("1", run(new AsyncSevrageDelete(s, null, null, ctx)).get("ok"));
		assertFalse(row("getSevrage", idS).contains("\"date_suppr\":\"\""));
	}

	@Test
	public void synchroRecoitLesChangementsDunAutreAppareil() throws Exception {
		long compte = compte("recoit@x.fr");
		Animal a1 = animal("FR1");
		a1.generateDonnee();
		Animal a3 = animal("FR3");
		run(new AsyncAnimalInsert(a1, null, null, ctx));
		run(new AsyncAnimalInsert(a3, null, null, ctx));
		run(new AsyncDonneeInsert(a1, null, null, ctx));
		Remarque r = remarque(a1, "boite");
		run(new AsyncRemarqueInsert(r, null, null, ctx));
		Animal a4 = animal("FR4");
		long idA1 = Animal.getAnimal(a1.getANIMAL_ID()).getANIMAL_ID_SERVEUR();
		int donnees = a1.getListDonnee().size();

		post("updateAnimalSevrage", "id", idA1, "date_sevrage", "2026-03-01");
		post("deleteAnimal", "id", Animal.getAnimal(a3.getANIMAL_ID()).getANIMAL_ID_SERVEUR(), "suppr_date", "2026-03-02", "suppr_raison", 2);
		post("deleteRemarque", "id", Remarque.getRemarque(r.getREMARQUE_ID()).getREMARQUE_ID_SERVEUR());
		post("deleteDonnee", "idDonnee", a1.getListDonnee().get(0).getDONNEE_ID_SERVEUR());
		long idA4 = id(post("insertAnimal", "compte", compte, "boucle", "FR4", "date_deb_alim", "2026-01-05", "lot", "", "production", 1));
		long idA2 = id(post("insertAnimal", "compte", compte, "boucle", "FR2", "date_deb_alim", "2026-01-06", "lot", "C", "production", 1));
		// The pulled data row names plan 3, expected unchanged as its local DONNEE_ID_SEVRAGE.
		long idD2 = id(post("insertDonnee", "idCompte", compte, "idSevrage", 3, "idAnimal", idA2, "jour", 1, "eau", 4, "nbBuvee", 2,
				"nbLitre", 2, "poudre", 0.5, "lait", 0, "complement", 0));
		synchro("autre.app");

		assertEquals("2026-03-01", Animal.getAnimal(a1.getANIMAL_ID()).getANIMAL_SEVRAGE_EFFECTUE());
		assertEquals(2, Animal.getAnimal(a3.getANIMAL_ID()).getANIMAL_SUPPR_RAISON());
		assertNull(Remarque.getRemarque(r.getREMARQUE_ID()));
		// One of a1's data rows was deleted remotely, so the pull leaves one fewer.
		assertEquals(donnees - 1, a1.getListDonnee().size());
		assertEquals(idA4, Animal.getAnimal(a4.getANIMAL_ID()).getANIMAL_ID_SERVEUR());
		assertEquals("C", Animal.getAnimalIDServeur(idA2).getANIMAL_LOT());
		Donnee d = Donnee.getDonneeIDServeur(idD2);
		assertEquals(3, d.getDONNEE_ID_SEVRAGE());

		// A pulled row can then be updated and pushed by its server id like a local one.
		d.setDONNEE_EAU(6);
		Donnee.updateDonnee(d);
		assertEquals("1", run(new AsyncDonneeUpdate(d, null, null, ctx)).get("ok"));
		assertTrue(row("getDonnee", idD2).contains("\"eau\":6.0"));
	}

	@Test
	public void synchroEnvoieCeQuiAttendaitHorsLigne() throws Exception {
		compte("envoie@x.fr");
		Animal a = animal("FR7");
		run(new AsyncAnimalInsert(a, null, null, ctx));

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo reseau = cm.getActiveNetworkInfo();
		// Null active network info makes the tasks treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Remarque r = remarque(a, "hors ligne");
		assertEquals("0", run(new AsyncRemarqueInsert(r, null, null, ctx)).get("ok"));
		Sevrage s = plan("Plan hors ligne");
		run(new AsyncSevrageCreate(s, null, null, ctx));
		Parametre.setPARAM_FOND_CUVE(5);
		Parametre.setPARAM_TO_UPDATE(1);
		run(new AsyncParametreUpdate(null, null, ctx));
		Animal b = animal("FR8");
		run(new AsyncAnimalInsert(b, null, null, ctx));
		// The saved NetworkInfo is restored before the service runs.
		shadowOf(cm).setActiveNetworkInfo(reseau);
		synchro();

		long idR = Remarque.getRemarque(r.getREMARQUE_ID()).getREMARQUE_ID_SERVEUR();
		assertTrue(row("getRemarque", idR).contains("\"libelle\":\"hors ligne\""));
		long idS = Sevrage.getSevrage(s.getSEVRAGE_ID()).getSEVRAGE_ID_SERVEUR();
		assertTrue(row("getSevrage", idS).contains("\"nom\":\"Plan hors ligne\""));
		// Split length minus one counts matches; one match splits into 2 parts, giving 1. The
		// plan's single feed line must be on the server exactly once.
		assertEquals(1, post("getAlimentation", "compte", Compte.getCOMPTE_ID(), "date", "").split("\"sevrage\":" + idS + ",").length - 1);
		assertTrue(post("getCompte", "compte", Compte.getCOMPTE_ID(), "date", "").contains("\"fondCuve\":5"));
		assertTrue(row("getAnimal", Animal.getAnimal(b.getANIMAL_ID()).getANIMAL_ID_SERVEUR()).contains("\"boucle\":\"FR8\""));
		// The push also resets the parameter flag to 0.
		assertEquals(0, Parametre.getPARAM_TO_UPDATE());
	}
}
