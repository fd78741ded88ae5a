/*
 * Pushes a weaning update for each Animal of a list, making one EchangeDonnees.animalUpdateSevrage
 * call after another on a single background thread, and reports one result map to an optional
 * listener. The spinner, shown only with a non-null Activity, stays up until every call has
 * finished.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Animal;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncAnimalUpdateASevrer extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;

	private ArrayList<Animal> list;
	private Activity act;
	private Context ctx;
	private ProgressDialog dialog;

	public AsyncAnimalUpdateASevrer(ArrayList<Animal> list,
			OnPostExecuteListener postExecuteListener, Activity act,
			Context context) {
		this.list = list;
		mPostExecuteListener = postExecuteListener;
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
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		// Only the result of the last update is returned
		HashMap<String, String> ret = new HashMap<String,String>();
		// Calls run in list order, and none is skipped when an earlier one reports a failure. With
		// an empty list the loop does not run, and the empty map created above, with no "ok" key,
		// is returned.
		for (int i = 0; i<list.size(); i++) {
			Animal animal = list.get(i);
			ret = EchangeDonnees.animalUpdateSevrage(animal);
		}
		return ret;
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
