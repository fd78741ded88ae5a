/*
 * Sends one or more Donnee entries to the server in the background, one donneeInsert call per
 * entry in list order. It reduces the per-entry result maps to a single map for an optional
 * listener. The constructor choice only decides which list is used, either an animal's entries or
 * a single wrapped entry. A spinner dialog the user cannot cancel is shown while the task runs,
 * but only if an Activity is given.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncDonneeInsert extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private ArrayList<Donnee> listDonnee;

	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;

	public AsyncDonneeInsert(Animal animal,
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {

		// The task iterates whatever list the animal returns here; if it is empty, no call is
		// made.
		this.listDonnee = animal.getListDonnee();
		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
	}
	
	public AsyncDonneeInsert(Donnee donnee,
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {

		// A single entry becomes a one-element list, so doInBackground follows the same loop for
		// both constructors.
		this.listDonnee = new ArrayList<Donnee>();
		this.listDonnee.add(donnee);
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
		HashMap<String, String> ret = null;
		
		for (int i = 0; i < listDonnee.size(); i++) {
			Donnee donnee = listDonnee.get(i);
			// The first failed insert's result is kept, so the listener sees the failure.
			HashMap<String, String> res = EchangeDonnees.donneeInsert(donnee);
			// Example: results with ok "1", "0", "1" leave ret at the second map, because once
			// ret's ok is not "1" it is never replaced. The later entries are still sent. With an
			// empty list the listener receives null.
			if (ret == null || "1".equals(ret.get("ok")))
				ret = res;
		}
		
		

		return ret;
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
