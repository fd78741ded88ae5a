package com.sylavan.elvor.parametres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ParametreTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	private static void choisir(View v, int spinner, int position) {
		((Spinner) v.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View ligne(GeneralPage page, int i) {
		ListView lv = (ListView) page.findViewById(R.id.lvProduction);
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Opens the page `from` started last and checks its fragment, then leaves it by its arrow. */
	private static void aide(GeneralPage from, Class<?> frag) {
		GeneralPage page = AppTestSupport.next(from, GeneralPage.class);
		assertEquals(frag, page.getSupportFragmentManager().findFragmentById(R.id.flContenu).getClass());
		page.findViewById(R.id.flRetour).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void pagesAide() throws Exception {
		AppTestSupport.account();
		GeneralPage param = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccParametre);
		param.findViewById(R.id.flParamInfoFondCuve).performClick();
		aide(param, FondCuveInfoFrag.class);
		ligne(param, 1).findViewById(R.id.flProdCellInfo).performClick();
		aide(param, ParamInfoBoucherieFrag.class);
		GeneralPage menu = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccCalcul);
		GeneralPage calcul = AppTestSupport.click(menu, R.id.flCalculElevage);
		calcul.findViewById(R.id.flMelangeurInfo).performClick();
		aide(calcul, FondCuveInfoFrag.class);
		calcul = AppTestSupport.click(menu, R.id.flCalculLait);
		calcul.findViewById(R.id.llDirectInfo).performClick();
		aide(calcul, PreparationInfoFrag.class);
	}

	@Test
	public void productionsEtFondDeCuve() throws Exception {
		AppTestSupport.account();
		Animal a = AppTestSupport.veau("", 1, 0);
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccParametre);
		View l = ligne(page, 0);
		choisir(l, R.id.spinProdCellPreparation, 0);
		choisir(l, R.id.spinProdCellPlan, 0);
		// the row, redrawn on a plan with one drink count, then given a plan with two: the count can be picked
		l = ligne(page, 0);
		assertFalse(l.findViewById(R.id.spinProdCellBuvee).isEnabled());
		choisir(l, R.id.spinProdCellPlan, 1);
		assertTrue(l.findViewById(R.id.spinProdCellBuvee).isEnabled());
		assertEquals("1 feeding", ((TextView) l.findViewById(R.id.tvProdCellBuvee)).getText().toString());
		choisir(l, R.id.spinProdCellBuvee, 1);
		choisir(l, R.id.spinProdCellAliment, 1);
		assertEquals("Bucket", ((TextView) l.findViewById(R.id.tvProdCellPreparation)).getText().toString());
		page.findViewById(R.id.flProdSauvegarder).performClick();
		AppTestSupport.attendre();
		assertEquals(page.getString(R.string.maj_effectue), ShadowToast.getTextOfLatestToast());
		Production p = Production.getProduction(1);
		assertEquals(1, p.getPRODUCTION_PREPARATION());
		assertEquals(3, p.getPRODUCTION_SEVRAGE());
		assertEquals(2, p.getPRODUCTION_NB_BUVEE());
		assertEquals(4, p.getPRODUCTION_ALIMENT());
		assertEquals(0, AppTestSupport.count("select production_to_update from production where production_id = 1"));
		assertTrue(AppTestSupport.serveur("getProduction").contains("\"aliment\":4"));
		// Energetic winter feed, 2 feedings, has its own 9-week table, which today's row now follows
		Alimentation hiver = Alimentation.getAlimentationJour(1, 3, 2);
		assertTrue(hiver.getALIMENTATION_POUDRE() != 240);
		assertEquals(hiver.getALIMENTATION_POUDRE(), a.getDonnee().getDONNEE_POUDRE(), 1e-9);

		GeneralPage cuve = AppTestSupport.click(page, R.id.flParamFondCuve);
		choisir(cuve.getWindow().getDecorView(), R.id.spinFondCuve, 2);
		assertEquals("60°C", ((TextView) cuve.findViewById(R.id.tvFondCuve)).getText().toString());
		cuve.findViewById(R.id.flCuveSave).performClick();
		AppTestSupport.attendre();
		assertTrue(cuve.isFinishing());
		assertEquals(3, Parametre.getPARAM_FOND_CUVE());
		assertTrue(AppTestSupport.serveur("getCompte").contains("\"fondCuve\":3"));
	}
}
