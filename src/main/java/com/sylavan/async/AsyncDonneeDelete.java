/*
 * Deletes one Donnee on the server in the background and passes the call's result map to an
 * optional listener. A spinner dialog the user cannot cancel is shown only when an Activity is
 * supplied. That dialog is closed after the listener returns.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Donnee;

import java.util.HashMap;

public class AsyncDonneeDelete extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private Donnee donnee;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncDonneeDelete(Donnee donnee,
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
		// Only the entry's id is sent; no other field of the Donnee is read by this task.
		return EchangeDonnees.donneeDelete(donnee
				.getDONNEE_ID());
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {

		if (this.mPostExecuteListener != null) {
			this.mPostExecuteListener.onPostExecute(result);
		}
		if (act != null) {
			// Guarded by the same act check that decided whether the dialog was created.
			dialog.dismiss();
		}
	}

	public interface OnPostExecuteListener {
		public abstract void onPostExecute(HashMap<String, String> result);
	}
}
