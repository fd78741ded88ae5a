/*
 * Deletes one mail recipient on the server in the background and hands the result map to an
 * optional listener. A spinner dialog the user cannot cancel is shown only when an Activity is
 * given. It is closed after the listener runs.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class AsyncMailDelete extends AsyncTask<String, Void, HashMap<String, String>> {

	private long idMail;
	private long idMailServeur;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncMailDelete(long idMail, long idMailServeur,
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {

		this.idMail = idMail;
		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
		// The ids keep the order AsyncMAJServeur uses for mailDestDelete: MAILDEST_ID first, then
		// MAILDEST_ID_SERVEUR.
		this.idMailServeur = idMailServeur;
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
		// The arguments given to execute are ignored; only the two ids stored by the constructor
		// are sent.
		return EchangeDonnees.mailDestDelete(idMail, idMailServeur);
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
