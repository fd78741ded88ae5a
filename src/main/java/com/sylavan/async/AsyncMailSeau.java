/*
 * Sends a mail for a production in the background. It passes the production, a list of string-map
 * data rows, a feeding date and one recipient string to EchangeDonnees.sendMailSeau. The result
 * map is handed to an optional listener. A spinner dialog the user cannot cancel is shown only
 * when an Activity is passed, and it is dismissed after the listener returns.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Production;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncMailSeau extends AsyncTask<String, Void, HashMap<String, String>> {

	private Production prod;
	/**
	 * Each row is a string map that is passed through to the mail call without being read here.
	 */
	private ArrayList<HashMap<String,String>> listeDonnee;
	private String dateAlim;
	private String listeMail;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncMailSeau(Production prod,
			ArrayList<HashMap<String,String>> listeDonnee, String dateAlim,
			String listeMail, OnPostExecuteListener mPostExecuteListener,
			Activity act, Context ctx) {
		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
		this.prod = prod;
		this.listeDonnee = listeDonnee;
		this.dateAlim = dateAlim;
		this.listeMail = listeMail;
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
		// Unlike AsyncMailMelangeur, this call takes no water, powder or litre values.
		return EchangeDonnees.sendMailSeau(prod,
				listeDonnee, dateAlim, listeMail);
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
