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
	/**
	 * Starts at 1 and the minus button never goes below 1, so saving always writes at least the
	 * donnee's own day.
	 */
	private int nbJour = 1;
	/**
	 * Set only by the save button; any other way of closing leaves it false.
	 */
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
		// Concatenation turns the count into text; setText with a bare int would be read as a
		// resource id.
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
				// Set before dismiss so that a dismiss listener calling isEnregistre already sees
				// true.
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
		// The animal is read once; each day's row is looked up from it.
		Animal animal = Animal.getAnimal(idAnimal);
		for (int i = 0; i < nbJour; i++) {
			// Days follow on from the donnee's day: day 10 with nbJour 3 writes days 10, 11 and
			// 12.
			int jour = donnee.getDONNEE_JOUR() + i;
			Donnee donneeJour = animal.getDonneeJour(jour);
			// A missing day gets a new row taking the animal, day, sevrage and buvée count from
			// the source; a stored row keeps its own.
			if (donneeJour == null) {
				donneeJour = new Donnee();
				donneeJour.setDONNEE_ANIMAL(idAnimal);
				donneeJour.setDONNEE_JOUR(jour);
				donneeJour.setDONNEE_ID_SEVRAGE(donnee.getDONNEE_ID_SEVRAGE());
				donneeJour.setDONNEE_BUVEE_NB(donnee.getDONNEE_BUVEE_NB());
			}
			donneeJour.setDONNEE_BUVEE_LITRE(donnee.getDONNEE_BUVEE_LITRE());
			donneeJour.setDONNEE_EAU(donnee.getDONNEE_EAU());
			donneeJour.setDONNEE_POUDRE(donnee.getDONNEE_POUDRE());
			donneeJour.setDONNEE_LAIT(donnee.getDONNEE_LAIT());
			donneeJour.setDONNEE_COMPLEMENT(donnee.getDONNEE_COMPLEMENT());
			// An id above 0 means the row is already stored, so it is updated; otherwise it is
			// inserted. The local write always comes before the server task.
			if (donneeJour.getDONNEE_ID() > 0) {
				Donnee.updateDonnee(donneeJour);
				new AsyncDonneeUpdate(donneeJour, null, null, getContext()).execute();
			} else {
				Donnee.insertDonnee(donneeJour);
				new AsyncDonneeInsert(donneeJour, null, null, getContext()).execute();
			}
		}
	}
}
