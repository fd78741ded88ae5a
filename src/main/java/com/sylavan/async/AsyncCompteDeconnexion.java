/*
 * Logs out by clearing every local store reset here: the account, the base table of each data
 * group, the parameters and the last-update date of each entity. All resets run in one try block
 * on a background thread, starting from a result map preset to "ok" "1". The first exception stops
 * the sequence and turns the map into a failure carrying the exception's message. The optional
 * listener receives that map, and the dialog, shown only with a non-null Activity, is dismissed
 * afterwards.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.base.AlimentationBDA;
import com.sylavan.base.AnimalBDA;
import com.sylavan.base.DonneeBDA;
import com.sylavan.base.MailDestinataireBDA;
import com.sylavan.base.ProductionBDA;
import com.sylavan.base.RemarqueBDA;
import com.sylavan.base.SevrageBDA;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;
import com.sylavan.entite.Remarque;
import com.sylavan.entite.Sevrage;

import java.util.HashMap;

public class AsyncCompteDeconnexion extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;

	private Activity act;
	private Context ctx;
	private ProgressDialog dialog;

	public AsyncCompteDeconnexion(OnPostExecuteListener postExecuteListener,
			Activity act, Context context) {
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
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// Sixteen steps after the initial 0, matching the setProgresse calls numbered 0 to 16.
		dialog.setMax(16);
		dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		HashMap<String, String> ret = new HashMap<String, String>();
		ret.put("ok", "1");
		try {
			setProgresse(0);
			// Compte and ProductionBDA are both cleared before progress step 1, so the sixteen
			// steps cover seventeen resets in total.
			Compte.reinit();
			ProductionBDA.reinit();
			setProgresse(1);
			SevrageBDA.reinit();
			setProgresse(2);
			AlimentationBDA.reinit();
			setProgresse(3);
			Parametre.reinit();
			setProgresse(4);
			AnimalBDA.reinit();
			setProgresse(5);
			RemarqueBDA.reinit();
			setProgresse(6);
			MailDestinataireBDA.reinit();
			setProgresse(7);
			DonneeBDA.reinit();
			setProgresse(8);
			Production.setDateLastUpdate("");
			setProgresse(9);
			Sevrage.setDateLastUpdate("");
			setProgresse(10);
			Alimentation.setDateLastUpdate("");
			setProgresse(11);
			Parametre.setDateLastUpdate("");
			setProgresse(12);
			Animal.setDateLastUpdate("");
			setProgresse(13);
			Remarque.setDateLastUpdate("");
			setProgresse(14);
			MailDestinataire.setDateLastUpdate("");
			setProgresse(15);
			Donnee.setDateLastUpdate("");
			setProgresse(16);
		} catch (Exception e) {
			// A failure partway leaves the earlier stores already cleared; nothing is restored.
			ret.put("ok", "0");
			ret.put("erreur", e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Called from doInBackground, it sets the value directly on the dialog rather than going
	 * through publishProgress.
	 */
	private void setProgresse(int val){
		if (act!=null)
			dialog.setProgress(val);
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
