/*
 * Updates one Donnee on the server off the UI thread and forwards the result map to an optional
 * listener. A spinner dialog the user cannot cancel is shown only when an Activity is passed. It
 * is dismissed after the listener call.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Donnee;

import java.util.HashMap;

public class AsyncDonneeUpdate extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private Donnee donnee;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncDonneeUpdate(Donnee donnee,
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {

		this.donnee = donnee;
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
		// The whole object is passed. AsyncMAJServeur uses this same call for entries flagged 1 or
		// 2.
		return EchangeDonnees.donneeUpdate(donnee);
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
