/*
 * Runs EchangeDonnees.alimentationUpdate off the UI thread for one Alimentation and reports its
 * result map to an optional listener. Only the ALIMENTATION_ID is sent, so the object's other
 * fields play no part in this call. The progress dialog appears only for a non-null Activity and
 * is closed after the listener returns.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Alimentation;

import java.util.HashMap;

public class AsyncAlimentationUpdate extends
		AsyncTask<String, Void, HashMap<String, String>> {

	private OnPostExecuteListener mPostExecuteListener = null;

	private Alimentation alimentation;
	private Activity act;
	private Context ctx;
	private ProgressDialog dialog;

	public AsyncAlimentationUpdate(Alimentation alimentation,
			OnPostExecuteListener postExecuteListener, Activity act,
			Context context) {
		this.alimentation = alimentation;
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
		// The params passed to execute are ignored; the input comes solely from the object given
		// to the constructor.
		return EchangeDonnees
				.alimentationUpdate(alimentation.getALIMENTATION_ID());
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
