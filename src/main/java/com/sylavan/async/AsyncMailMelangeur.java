/*
 * Sends a mail about a mixing run in the background. It hands the production, data rows, water and
 * powder amounts, feeding date, recipient list and litres drunk to
 * EchangeDonnees.sendMailMelangeur. The returned map goes to an optional listener. A spinner
 * dialog the user cannot cancel is shown only when an Activity is given, and it is closed after
 * the listener runs.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Production;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncMailMelangeur extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private Production prod;
	private ArrayList<HashMap<String, String>> listeDonnee;
	/**
	 * The three float values are stored and forwarded as given; no rounding, range check or unit
	 * conversion happens in this class.
	 */
	private float eau;
	private float poudre;
	private String dateAlim;
	/**
	 * The recipients travel as one String rather than a list.
	 */
	private String listeMail;
	private float nbLitreBuvee;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncMailMelangeur(Production prod,
			ArrayList<HashMap<String, String>> listeDonnee, float eau,
			float poudre, String dateAlim, String listeMail,
			float nbLitreBuvee, OnPostExecuteListener mPostExecuteListener,
			Activity act, Context ctx) {

		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
		this.prod = prod;
		this.listeDonnee = listeDonnee;
		this.eau = eau;
		this.poudre = poudre;
		this.dateAlim = dateAlim;
		this.listeMail = listeMail;
		this.nbLitreBuvee = nbLitreBuvee;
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
		// The call receives the fields in constructor order; the listener, Activity and Context
		// stay local to the task.
		return EchangeDonnees.sendMailMelangeur(prod,
				listeDonnee, eau, poudre, dateAlim, listeMail, nbLitreBuvee);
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
