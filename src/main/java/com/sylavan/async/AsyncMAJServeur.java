/*
 * Pushes pending local changes to the server in a fixed order: account parameters, productions,
 * sevrages, alimentations, animals, remarques, donnees, then mail recipients. Each entity's
 * getListeToUpdate or getListToUpdate supplies the pending rows. A numeric TO_UPDATE flag on each
 * row picks the call: 1 adds, 2 modifies, 3 deletes. A spinner dialog the user cannot cancel is
 * shown only when an Activity is supplied.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;
import com.sylavan.entite.Remarque;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncMAJServeur extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncMAJServeur(
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {
		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
	}

	@Override
	protected void onPreExecute() {
		if (act != null) {
			dialog = new ProgressDialog(act);
			dialog.setMessage("Veuillez patienter");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {

		Log.i("maj serveur", "MAJ Compte");
		
		// Mise à jour du compte		
		
		if(Parametre.getPARAM_TO_UPDATE()>0){
			// Any positive parameter flag triggers one compteUpdateParam call; zero or a negative
			// value only logs.
			Log.i("maj serveur", "MAJ Paramètre:1");
			EchangeDonnees.compteUpdateParam();
		}else{
			Log.i("maj serveur", "MAJ Paramètre:0");
		}
		
		// MAJ des productions

		ArrayList<Production> listeProduc = Production.getListeToUpdate();
		Log.i("maj serveur", "MAJ PRODUCTION:" + listeProduc.size());
		// Unlike the later sections, every returned production goes to productionUpdate by id,
		// whatever its flag.
		for (int i = 0; i < listeProduc.size(); i++) {
			Production produc = listeProduc.get(i);

			EchangeDonnees.productionUpdate(produc.getPRODUCTION_ID());

		}

		// MAJ des sevrage

		ArrayList<Sevrage> listeSev = Sevrage.getListeToUpdate();
		Log.i("maj serveur", "MAJ Sevrage:" + listeSev.size());
		for (int i = 0; i < listeSev.size(); i++) {
			Sevrage sevrage = listeSev.get(i);

			// Ajout (1) ou modification (2) d'un sevrage
			if (sevrage.getSEVRAGE_TO_UPDATE() == 1
					|| sevrage.getSEVRAGE_TO_UPDATE() == 2) {
				// Flags 1 and 2 share the update call, flag 3 deletes, and any other value sends
				// nothing.
				EchangeDonnees.sevrageUpdate(sevrage.getSEVRAGE_ID());
			}

			// Suppression (3) d'un sevrage
			else if (sevrage.getSEVRAGE_TO_UPDATE() == 3) {
				EchangeDonnees.sevrageDelete(sevrage.getSEVRAGE_ID());
			}
		}

		// MAJ des alimentation

		ArrayList<Alimentation> listeAlim = Alimentation.getListeToUpdate();
		Log.i("maj serveur", "MAJ alimentation:" + listeAlim.size());
		for (int i = 0; i < listeAlim.size(); i++) {
			Alimentation alim = listeAlim.get(i);

			// Ajout ou modification d'une alimentation
			if (alim.getALIMENTATION_TO_UPDATE() == 1
					|| alim.getALIMENTATION_TO_UPDATE() == 2) {
				// The same flag rule applies as for sevrages, sent by id.
				EchangeDonnees.alimentationUpdate(alim.getALIMENTATION_ID());
			}

			// Suppression d'une alimentation
			else if (alim.getALIMENTATION_TO_UPDATE() == 3) {
				EchangeDonnees.alimentationDelete(alim.getALIMENTATION_ID());
			}
		}

		// MAJ des animal

		ArrayList<Animal> listeAnimal = Animal.getListeToUpdate();
		Log.i(null, "MAJ Animal:" + listeAnimal.size());
		for (int i = 0; i < listeAnimal.size(); i++) {
			Animal animal = listeAnimal.get(i);

			// Ajout d'un animal
			if (animal.getANIMAL_TO_UPDATE() == 1) {
				// Here flags 1 and 2 differ: 1 inserts the whole object, while 2 calls
				// animalUpdate and then animalUpdateSevrage in that order; 3 deletes.
				EchangeDonnees.animalInsert(animal);
			}

			// Modification d'un animal
			else if (animal.getANIMAL_TO_UPDATE() == 2) {
				EchangeDonnees.animalUpdate(animal);
				EchangeDonnees.animalUpdateSevrage(animal);
			}

			// Suppression d'un animal
			else if (animal.getANIMAL_TO_UPDATE() == 3) {
				EchangeDonnees.animalDelete(animal);
			}
		}

		// MAJ des Remarque

		ArrayList<Remarque> listeRem = Remarque.getListeToUpdate();
		Log.i(null, "MAJ Remarque:" + listeRem.size());
		for (int i = 0; i < listeRem.size(); i++) {
			Remarque rem = listeRem.get(i);

			// Ajout ou modification d'un Remarque
			if (rem.getREMARQUE_TO_UPDATE() == 1
					|| rem.getREMARQUE_TO_UPDATE() == 2) {
				// Remarques are passed as whole objects for both update and delete, not by id.
				EchangeDonnees.remarqueUpdate(rem);
			}

			// Suppression d'un Remarque
			else if (rem.getREMARQUE_TO_UPDATE() == 3) {
				EchangeDonnees.remarqueDelete(rem);
			}
		}
		
		// MAJ des Donnee
		
		ArrayList<Donnee> listeDonnee = Donnee.getListToUpdate();
		Log.i("maj serveur", "MAJ Donnee:" + listeDonnee.size());
		for (int i = 0; i < listeDonnee.size(); i++) {
			Donnee donnee = listeDonnee.get(i);
			
			// Ajout ou modification d'un Donnee
			if (donnee.getDONNEE_TO_UPDATE() == 1
					|| donnee.getDONNEE_TO_UPDATE() == 2) {
				// An update sends the whole Donnee, while a delete sends only its id.
				EchangeDonnees.donneeUpdate(donnee);
			}

			// Suppression d'un Donnee
			else if (donnee.getDONNEE_TO_UPDATE() == 3) {
				EchangeDonnees.donneeDelete(donnee.getDONNEE_ID());
			}
		}
		
		// MAJ des mail destinataire
		
		ArrayList<MailDestinataire> listeMail = MailDestinataire.getListeToUpdate();
		Log.i(null, "MAJ MAIL:" + listeMail.size());
		for (int i = 0; i < listeMail.size(); i++) {
			MailDestinataire mailDest = listeMail.get(i);
			
			// Ajout d'un mail destinataire
			if (mailDest.getMAILDEST_TO_UPDATE() == 1) {
				// Only flags 1 and 3 are acted on; a mail entry flagged 2 triggers no call.
				EchangeDonnees.mailDestInsert(mailDest);
			}

			// Suppression d'un mail destinataire
			else if (mailDest.getMAILDEST_TO_UPDATE() == 3) {
				// Both the local id and the server id are passed to the delete.
				EchangeDonnees.mailDestDelete(mailDest.getMAILDEST_ID(), mailDest.getMAILDEST_ID_SERVEUR() );
			}
		}
		
		// The result of every call above is discarded, so the listener always receives null.
		return null;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {

		if (this.mPostExecuteListener != null) {
			this.mPostExecuteListener.onPostExecute(result);
		}
		if (act != null) {
			dialog.dismiss();
		}
	}

	public interface OnPostExecuteListener {
		public abstract void onPostExecute(HashMap<String, String> result);
	}

}
