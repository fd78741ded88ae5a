/*
 * Asks why an animal is being removed and records the answer on it. Cancel sets raisonSuppr to 0
 * and closes without touching the animal. Mortality, sale and other each set raisonSuppr to the
 * matching Animal constant and then call deleteAnimal. deleteAnimal writes today's date and that
 * reason onto the animal, saves it through Animal.updateDelete and closes the dialog.
 */
package com.sylavan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnimalDeleteDialog extends Dialog {

	// Contexte
	private Animal animal;

	// Vue générale
	private View v;
	private FrameLayout flAnnuler;
	private FrameLayout flMortalite;
	private FrameLayout flVente;
	private FrameLayout flAutre;
	
	/**
	 * Public so it can still be read after the dialog closes. It holds 0 after cancel, otherwise
	 * the reason that was written to the animal.
	 */
	public int raisonSuppr;

	/****************************************************************************
	 * Constructeur
	 ****************************************************************************/
	public AnimalDeleteDialog(Context context, Animal animal) {
		super(context);
		this.animal = animal;
	}

	/****************************************************************************
	 * Création de la fenêtre
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById lookups below depend on this layout already being attached by
		// setContentView.
		v = LayoutInflater.from(getContext()).inflate(R.layout.animal_delete, null);
		setContentView(v);

		// Titre
		setTitle(v.getResources().getString(R.string.raison_suppression));

		// Récupération des vues

		flAnnuler = (FrameLayout) findViewById(R.id.flAnimalDeleteAnnuler);
		flMortalite = (FrameLayout) findViewById(R.id.flAnimalDeleteMortalite);
		flVente = (FrameLayout) findViewById(R.id.flAnimalDeleteVente);
		flAutre = (FrameLayout) findViewById(R.id.flAnimalDeleteAutre);

		//Gestion du clic sur annuler
		flAnnuler.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raisonSuppr = 0;
				dismiss();
			}
		});
		
		//Gestion du clic sur mortalité
		flMortalite.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raisonSuppr = Animal.indexMortalite;
				deleteAnimal();
			}
		});
		
		//Gestion du clic sur vente
		flVente.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raisonSuppr = Animal.indexVente;
				deleteAnimal();
			}
		});
		
		//Gestion du clic sur autre
		flAutre.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raisonSuppr = Animal.indexAutre;
				deleteAnimal();
				
			}
		});

		

	}
	
	/**
	 * The date uses a four-digit year, then month and day, joined by hyphens. raisonSuppr must be
	 * set before this call because its value is copied into the animal here.
	 */
	private void deleteAnimal() {
		SimpleDateFormat formatFr = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String myDate = formatFr.format(date);
		
		animal.setANIMAL_SUPPR_DATE(myDate);
		animal.setANIMAL_SUPPR_RAISON(raisonSuppr);
		
		Animal.updateDelete(animal);
		dismiss();
	}

	

}
