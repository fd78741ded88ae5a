package com.sylavan.elvor.remarque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.async.EchangeDonnees;
import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Remarque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoRemarqueTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	/** Lets the queued AsyncTasks finish, then returns the account's remarks on the server. */
	private static String serveur() throws Exception {
		AppTestSupport.attendre();
		return AppTestSupport.serveur("getRemarque");
	}

	private static void clic(View ligne, int id) {
		ligne.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void historiqueFiltreLectureAjoutModificationSuppression() throws Exception {
		AppTestSupport.account();
		for (int p = 1; p <= 2; p++) {
			Animal a = new Animal();
			a.setANIMAL_BOUCLE("000" + p);
			a.setANIMAL_PRODUCTION(p);
			a.setANIMAL_LOT("L" + p);
			a.setANIMAL_DATE_DEB_ALIM("2099-01-01");
			a.setANIMAL_ID(a.insert());
			EchangeDonnees.animalInsert(a);
		}
		Remarque rem = new Remarque();
		rem.setREMARQUE_ANIMAL(Animal.getAnimalBoucle("0001").getANIMAL_ID());
		rem.setREMARQUE_LIBELLE("Tousse");
		rem.setREMARQUE_DATE("2024-01-02");
		rem.setREMARQUE_LU(false);
		rem.setREMARQUE_SUPPR_DATE("");
		Remarque.insert(rem);

		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccMesAnimaux);
		page.findViewById(R.id.ivMenuInfo).performClick();
		page = AppTestSupport.click(page, R.id.flInfoHisto);
		ListView lv = (ListView) page.findViewById(R.id.lvHistoRemDonnee);
		assertEquals(2, lv.getAdapter().getCount());
		((Spinner) page.findViewById(R.id.spinHistoRemProd)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		lv = (ListView) page.findViewById(R.id.lvHistoRemDonnee);
		assertEquals(1, lv.getAdapter().getCount());
		View ligne = lv.getAdapter().getView(0, null, lv);
		assertEquals("0001", ((TextView) ligne.findViewById(R.id.tvHistoRemCellBoucle)).getText().toString());
		assertEquals("Tousse", ((TextView) ligne.findViewById(R.id.tvHistoRemCellLibelle)).getText().toString());
		TextView nb = (TextView) ligne.findViewById(R.id.tvHistoRemCellRem);
		assertEquals(Color.WHITE, nb.getCurrentTextColor());

		// The bubble opens the remarks, read from then on; a new one is sent to the server
		clic(ligne, R.id.flHistoRemCellRemarque);
		Dialog dial = ShadowDialog.getLatestDialog();
		ListView lvRem = (ListView) dial.findViewById(R.id.lvRemRemarque);
		assertEquals(1, lvRem.getAdapter().getCount());
		EditText texte = (EditText) dial.findViewById(R.id.etRemLibelle);
		texte.setText("Diarrhée");
		clic(dial.findViewById(android.R.id.content), R.id.btRemAdd);
		assertTrue(serveur().contains("\"libelle\":\"Diarrhée\""));
		lvRem = (ListView) dial.findViewById(R.id.lvRemRemarque);
		assertEquals(2, lvRem.getAdapter().getCount());

		clic(lvRem.getAdapter().getView(0, null, lvRem), R.id.flRemCellEdit);
		assertEquals("Diarrhée", texte.getText().toString());
		texte.setText("Diarrhée légère");
		clic(dial.findViewById(android.R.id.content), R.id.btRemAdd);
		assertTrue(serveur().contains("\"libelle\":\"Diarrhée légère\""));
		Remarque nouvelle = (Remarque) lvRem.getAdapter().getItem(0);
		assertEquals(0, Remarque.getRemarque(nouvelle.getREMARQUE_ID()).getREMARQUE_TO_UPDATE());

		lvRem = (ListView) dial.findViewById(R.id.lvRemRemarque);
		clic(lvRem.getAdapter().getView(0, null, lvRem), R.id.flRemCellDelete);
		String rems = serveur();
		int i = rems.indexOf("Diarrhée");
		assertFalse(rems.substring(rems.lastIndexOf('{', i), rems.indexOf('}', i)).contains("\"date_suppr\":\"\""));
		assertEquals(0, AppTestSupport.count("select count(*) from remarque where remarque_id=" + nouvelle.getREMARQUE_ID()));

		clic(dial.findViewById(android.R.id.content), R.id.flRetour);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dial.isShowing());
		assertEquals("1", nb.getText().toString());
		assertEquals(Color.BLACK, nb.getCurrentTextColor());
	}
}
