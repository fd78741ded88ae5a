/*
 * Sends one MailDestinataire to the server off the UI thread and passes the returned map to an
 * optional listener. A spinner dialog the user cannot cancel is shown only when an Activity is
 * supplied. It is dismissed after the listener call.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.MailDestinataire;

import java.util.HashMap;

public class AsyncMailInsert extends AsyncTask<String, Void, HashMap<String, String>> {

	private MailDestinataire mail;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncMailInsert(MailDestinataire mail, OnPostExecuteListener mPostExecuteListener,
			Activity act, Context ctx) {

		this.mail = mail;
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
		// This is the same call AsyncMAJServeur makes for mail entries flagged 1.
		return EchangeDonnees.mailDestInsert(mail);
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
