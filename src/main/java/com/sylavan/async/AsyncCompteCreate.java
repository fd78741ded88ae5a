/*
 * Creates an account on the server through EchangeDonnees.creerCompte with nomExp, an e-mail and a
 * password. The call runs off the UI thread, and the returned map goes to an optional listener. A
 * non-cancelable spinner is shown only when an Activity is passed, and it is dismissed after the
 * listener returns.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class AsyncCompteCreate extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;

	private String compteMail;
	private String comptePassword;
	private Activity act;
	private Context ctx;
	private ProgressDialog dialog;
	private String nomExp;

	/**
	 * Stores the three strings as given; no check is made here on empty or null values, which
	 * reach creerCompte unchanged.
	 */
	public AsyncCompteCreate(String nomExp, String compteMail,
			String comptePassword, OnPostExecuteListener postExecuteListener,
			Activity act, Context context) {
		this.compteMail = compteMail;
		this.comptePassword = comptePassword;
		mPostExecuteListener = postExecuteListener;
		this.act = act;
		this.ctx = context;
		this.nomExp = nomExp;
	}

	public interface OnPostExecuteListener {
		public void onPostExecute(HashMap<String, String> result);
	}

	@Override
	protected void onPreExecute() {
		if (act != null){
		dialog = new ProgressDialog(act);
		dialog.setMessage("Veuillez patienter");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		return EchangeDonnees.creerCompte(this.nomExp,
				compteMail, comptePassword);
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		if (mPostExecuteListener != null) {
			mPostExecuteListener.onPostExecute(result);
		}
		if (act != null)
			dialog.dismiss();
	}

}
