/*
 * Asks the server, through EchangeDonnees.mdpOublie, to handle a forgotten password for the given
 * e-mail. The call runs on a background thread, and the returned map goes to an optional listener.
 * When an Activity is supplied, a spinner-style, non-cancelable dialog covers the wait and is
 * dismissed after the listener runs.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class AsyncCompteMdpOublie extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;
	private String compteMail;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncCompteMdpOublie(String compteMail,
			OnPostExecuteListener postExecuteListener, Activity act,
			Context context) {
		this.compteMail = compteMail;
		this.mPostExecuteListener = postExecuteListener;
		this.act = act;
		this.ctx = context;
	}

	public interface OnPostExecuteListener {
		public void onPostExecute(HashMap<String, String> result);
	}

	@Override
	protected void onPreExecute() {
		if (act != null){
		dialog = new ProgressDialog(act);
		dialog.setMessage("Veuillez patienter");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		// The e-mail is sent as stored by the constructor; the execute arguments play no part.
		return EchangeDonnees.mdpOublie(compteMail);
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
