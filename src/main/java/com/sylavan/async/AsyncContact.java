/*
 * Sends one contact entry to the server off the UI thread by passing the stored last name, first
 * name, mail and label strings to EchangeDonnees.messageInsertNom, then hands the returned string
 * map to an optional listener. When an Activity is given, onPreExecute shows a spinner dialog that
 * the user cannot cancel. onPostExecute dismisses that dialog after the listener has run. The
 * strings passed to execute are ignored.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class AsyncContact extends AsyncTask<String, Void, HashMap<String, String>> {

	private String mail;
	private String nom;
	private String prenom;
	private String libelle;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncContact(String nom, String prenom, String mail, String libelle,
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {

		this.mail = mail;
		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
		this.nom = nom;
		this.prenom = prenom;
		this.libelle = libelle;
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
		// The argument order here is nom, prenom, mail, libelle, which differs from the field
		// order in the constructor.
		return EchangeDonnees.messageInsertNom(nom,
				prenom, mail, libelle);
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {

		if (this.mPostExecuteListener != null) {
			this.mPostExecuteListener.onPostExecute(result);
		}
		// The dialog is created only when act was non-null in onPreExecute, so this same check
		// keeps dismiss off a null dialog.
		if (act != null) {
			dialog.dismiss();
		}
	}

	public interface OnPostExecuteListener {
		public abstract void onPostExecute(HashMap<String, String> result);
	}
}
