package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylavan.elvor.Application;

import java.util.HashMap;

/**
 * Pulls every table from the server in a fixed order, showing a 0 to 9 progress bar.
 */
public class AsyncGetDonnee extends AsyncTask<String, Void, HashMap<String, String>> {
	
	private OnPostExecuteListener mPostExecuteListener = null;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;
	private int progress;
	
	public AsyncGetDonnee(
			OnPostExecuteListener mPostExecuteListener, Activity act,
			Context ctx) {
		this.mPostExecuteListener = mPostExecuteListener;
		this.act = act;
		this.ctx = ctx;
	}
	
	@Override
	protected void onPreExecute() {
		if (act != null) {
			dialog = new ProgressDialog(act);
			dialog.setMessage("Veuillez patienter mise à jour du téléphone");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			// The maximum matches the last progress value set in doInBackground, so adding a step
			// means raising it too.
			dialog.setMax(9);
			dialog.show();
		}
	}
	
	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		
		// The online state is only logged; the downloads below run whether or not the device is
		// online.
		boolean isOnline = Application.isOnline();
		
		if(isOnline){
			Log.i("Elvor service", "online");
		}else{
			Log.i("Elvor service", "not online");
		}
		
		// progress is a field read later by onProgressUpdate on the UI thread, so the shown value
		// can be a later step than the one that published it.
		progress=0;
		this.publishProgress();
		
		progress=1;
		this.publishProgress();
		
		// On récupère les données du compte sur le serveur
		EchangeDonnees.getDonneesCompte();
		progress=2;
		this.publishProgress();
		
		// On récupère les données sevrage que l'on insère dans la base
		EchangeDonnees.getDonneesSevrage();
		progress=3;
		this.publishProgress();
		
		// On récupère les données production que l'on insère dans la base
		EchangeDonnees.getDonneesProduction();
		progress=4;
		this.publishProgress();
		
		// On récupère les données Alimentation que l'on insère dans la base
		EchangeDonnees.getDonneesAlimentation();
		progress=5;
		this.publishProgress();
		
		// On récupère les données animal que l'on insère dans la base
		EchangeDonnees.getDonneesAnimal();
		progress=6;
		this.publishProgress();
		
		// On récupère les données donnee que l'on insère dans la base
		EchangeDonnees.getDonneesDonnee();
		progress=7;
		this.publishProgress();
		
		// On récupère les données Remarque que l'on insère dans la base
		EchangeDonnees.getDonneesRemarque();
		progress=8;
		this.publishProgress();
		
		// On récupère les données des mails que l'on insère dans la base
		HashMap<String,String> ret = EchangeDonnees.getDonneesMail();
		progress=9;
		this.publishProgress();
		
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
	
	@Override
	protected void onProgressUpdate(Void... values) {
		// The dialog only exists when act was given, so this guard matches the one in
		// onPreExecute.
		if (act != null) {
			dialog.setProgress(progress);
		}
		Log.i("Elvor service", progress+"");		
		super.onProgressUpdate(values);
	}

	
	public interface OnPostExecuteListener {
		public abstract void onPostExecute(HashMap<String, String> result);
	}
}
