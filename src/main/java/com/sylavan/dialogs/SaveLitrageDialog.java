package com.sylavan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.async.AsyncDonneeInsert;
import com.sylavan.async.AsyncDonneeUpdate;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;

/**
 * Asks for how many days, from the donnee's day on, the adjusted litrage applies, then stores it
 * in the animal's row of each of those days.
 */
public class SaveLitrageDialog extends Dialog {

	private long idAnimal;
	private Donnee donnee;
	private int nbJour = 1;
	private boolean enregistre = false;

	// Vue générale
	private View v;
	private TextView tvNbJour;

	/****************************************************************************
	 * Constructeur
	 ****************************************************************************/
	public SaveLitrageDialog(Context context, long idAnimal, Donnee donnee) {
		super(context);
		this.idAnimal = idAnimal;
		this.donnee = donnee;
	}

	/****************************************************************************
	 * Création de la fenêtre
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = LayoutInflater.from(getContext()).inflate(R.layout.calcul_melangeur_litrage, null);
		setContentView(v);

		// Titre
		setTitle(v.getResources().getString(R.string.nombre_jours_question));

		tvNbJour = (TextView) findViewById(R.id.tvCalculMelLitrageNbJour);
		tvNbJour.setText("" + nbJour);

		((FrameLayout) findViewById(R.id.flCalculMelLitrageMoins)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Au moins un jour
				if (nbJour > 1) nbJour--;
				tvNbJour.setText("" + nbJour);
			}
		});

		((FrameLayout) findViewById(R.id.flCalculMelLitragePlus)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nbJour++;
				tvNbJour.setText("" + nbJour);
			}
		});

		((FrameLayout) findViewById(R.id.flCalculMelLitrageSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				enregistre = true;
				dismiss();
			}
		});
	}

	/** Whether the litrage was saved, rather than the dialog cancelled. */
	public boolean isEnregistre() {
		return enregistre;
	}

	/**
	 * Copies the litres and quantities into the row of each day, updating a stored row or
	 * inserting a missing one, and sends each to the server.
	 */
	private void save() {
		Animal animal = Animal.getAnimal(idAnimal);
		for (int i = 0; i < nbJour; i++) {
			int jour = donnee.getDONNEE_JOUR() + i;
			Donnee d = animal.getDonneeJour(jour);
			if (d == null) {
				d = new Donnee();
				d.setDONNEE_ANIMAL(idAnimal);
				d.setDONNEE_JOUR(jour);
				d.setDONNEE_ID_SEVRAGE(donnee.getDONNEE_ID_SEVRAGE());
				d.setDONNEE_BUVEE_NB(donnee.getDONNEE_BUVEE_NB());
			}
			d.setDONNEE_BUVEE_LITRE(donnee.getDONNEE_BUVEE_LITRE());
			d.setDONNEE_EAU(donnee.getDONNEE_EAU());
			d.setDONNEE_POUDRE(donnee.getDONNEE_POUDRE());
			d.setDONNEE_LAIT(donnee.getDONNEE_LAIT());
			d.setDONNEE_COMPLEMENT(donnee.getDONNEE_COMPLEMENT());
			if (d.getDONNEE_ID() > 0) {
				Donnee.updateDonnee(d);
				new AsyncDonneeUpdate(d, null, null, getContext()).execute();
			} else {
				Donnee.insertDonnee(d);
				new AsyncDonneeInsert(d, null, null, getContext()).execute();
			}
		}
	}
}
