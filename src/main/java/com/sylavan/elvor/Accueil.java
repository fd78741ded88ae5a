package com.sylavan.elvor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylavan.elvor.animaux.MesAnimauxFrag;
import com.sylavan.elvor.calcul.CalculFrag;
import com.sylavan.elvor.compte.CompteFrag;
import com.sylavan.elvor.donnees.DonneesFrag;
import com.sylavan.elvor.parametres.ParametreFrag;

/**
 * Écran d'accueil : chaque tuile ouvre GeneralPage sur le fragment correspondant.
 */
public class Accueil extends Activity {

	@Override
	protected void onStart() {
		// Runs on every start, not only on creation, so context, fonts and database are set again
		// when coming back to this screen.
		Application.startBDA(getBaseContext());
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accueil);

		ouvrir(R.id.ivAccParametre, ParametreFrag.class.getName());
		// GeneralPage ouvre le calcul direct quand il n'y a pas de compte
		ouvrir(R.id.ivAccCalcul, CalculFrag.class.getName());
		ouvrir(R.id.ivAccMesAnimaux, MesAnimauxFrag.class.getName());
		ouvrir(R.id.ivAccDonnees, DonneesFrag.class.getName());
		ouvrir(R.id.ivAccCompte, CompteFrag.class.getName());
	}

	/**
	 * Le clic sur la tuile idTuile ouvre GeneralPage avec le fragment nomClass.
	 */
	private void ouvrir(int idTuile, final String nomClass) {
		ImageView iv = (ImageView) findViewById(idTuile);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Accueil.this, GeneralPage.class);
				// The "class" extra names the fragment GeneralPage shows; CompteFrag uses the same
				// key.
				intent.putExtra("class", nomClass);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
}
