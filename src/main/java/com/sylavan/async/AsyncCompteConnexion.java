/*
 * Logs in with an e-mail and password, then downloads each group of account data in a fixed
 * sequence, driving a horizontal progress bar from 0 to 9. Every step after the login runs only if
 * the previous result map holds "ok" equal to "1", so the first failure skips the rest. On full
 * success the service is bound again. On any failure the local stores and last-update dates are
 * reset, so no partial data is kept.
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
import com.sylavan.elvor.Application;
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

public class AsyncCompteConnexion extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;
	private String compteMail;
	private String comptePassword;
	private Activity act;
	private ProgressDialog dialog;
	private Context ctx;
	/**
	 * Current step index. It is written on the worker thread before each publishProgress and read
	 * by onProgressUpdate on the UI thread.
	 */
	private int progress;

	public AsyncCompteConnexion(String compteMail, String comptePassword,
			OnPostExecuteListener postExecuteListener, Activity act,
			Context context) {
		this.compteMail = compteMail;
		this.comptePassword = comptePassword;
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
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		// Progress 9 is set only after the last download succeeds, so the bar reaches its maximum
		// only when the whole chain worked.
		dialog.setMax(9);
		dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		// The service is stopped before any data is replaced and is rebound at the end only when
		// every step succeeded.
		Application.closeService(this.ctx.getApplicationContext());
		progress = 0;
		publishProgress();
		HashMap<String, String> ret = EchangeDonnees.connexionCompte(
				compteMail, comptePassword);

		// Each block tests the map returned by the block before it. For example, if
		// getDonneesProduction fails, progress stays at 3, the later blocks are skipped, and that
		// failure map is what the listener receives.
		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 1;
			publishProgress();
			ret = EchangeDonnees.getDonneesCompte();
		}
		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 2;
			publishProgress();
			ret = EchangeDonnees.getDonneesSevrage();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 3;
			publishProgress();
			ret = EchangeDonnees.getDonneesProduction();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 4;
			publishProgress();
			ret = EchangeDonnees.getDonneesAlimentation();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 5;
			publishProgress();
			ret = EchangeDonnees.getDonneesAnimal();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 6;
			publishProgress();
			ret = EchangeDonnees.getDonneesDonnee();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 7;
			publishProgress();
			ret = EchangeDonnees.getDonneesRemarque();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 8;
			publishProgress();
			ret = EchangeDonnees.getDonneesMail();
		}

		if (ret.containsKey("ok") && ret.get("ok").equals("1")) {
			progress = 9;
			publishProgress();
			Application.doBindService(this.ctx.getApplicationContext());
		} else {
			// A step failed: clear all local data
			try {
				// If any reset throws, the remaining resets are skipped and the keys "ok" and
				// "erreur" are overwritten in the failed step's map.
				Compte.reinit();
				ProductionBDA.reinit();
				SevrageBDA.reinit();
				AlimentationBDA.reinit();
				Parametre.reinit();
				AnimalBDA.reinit();
				RemarqueBDA.reinit();
				MailDestinataireBDA.reinit();
				DonneeBDA.reinit();
				Production.setDateLastUpdate("");
				Sevrage.setDateLastUpdate("");
				Alimentation.setDateLastUpdate("");
				Parametre.setDateLastUpdate("");
				Animal.setDateLastUpdate("");
				Remarque.setDateLastUpdate("");
				MailDestinataire.setDateLastUpdate("");
				Donnee.setDateLastUpdate("");
			} catch (Exception e) {
				ret.put("ok", "0");
				ret.put("erreur", e.getMessage());
			}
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

	/**
	 * Ignores the Void values and reads the shared progress field instead, so the bar shows
	 * whichever step was last written.
	 */
	protected void onProgressUpdate(Void... values) {
		if (act != null)
			dialog.setProgress(progress);
		super.onProgressUpdate(values);
	}

}
