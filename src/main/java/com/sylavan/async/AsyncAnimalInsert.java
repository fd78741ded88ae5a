/*
 * Inserts one Animal through EchangeDonnees.animalInsert off the UI thread and delivers the
 * resulting map to an optional listener on the UI thread. A progress dialog is created only when
 * an Activity is provided, so both onPreExecute and onPostExecute guard on act.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Animal;

import java.util.HashMap;

public class AsyncAnimalInsert extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;

	private Animal animal;
	private Activity act;
	private Context ctx;
	private ProgressDialog dialog;

	public AsyncAnimalInsert(Animal animal,
			OnPostExecuteListener postExecuteListener, Activity act,
			Context context) {
		this.animal = animal;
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
		// Runs on the worker thread. The constructor stores a reference to the Animal, so changes
		// made to it before this point are what gets sent.
		return EchangeDonnees.animalInsert(animal);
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
