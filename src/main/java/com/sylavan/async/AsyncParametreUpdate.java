/*
 * Pushes a parameter update to the server on a worker thread while the UI shows a blocking wait
 * dialog. onPreExecute opens the dialog only when an Activity was supplied. doInBackground returns
 * whatever EchangeDonnees.compteUpdateParam yields. onPostExecute passes that map to the listener
 * and closes the dialog afterwards.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * AsyncTask pour la mise a jour des paramètres du serveur.
 */
public class AsyncParametreUpdate extends AsyncTask<String, Void, HashMap<String,String>> {

    /**
     * Created only in onPreExecute and only when act is non-null, so it stays null for a task
     * built without an Activity.
     */
    private ProgressDialog dialog;
    private OnPostExecuteListener mPostExecuteListener = null;
    private Activity act;
    private Context ctx;

    public interface OnPostExecuteListener {
        public void onPostExecute(HashMap<String,String> result);
    }

    public AsyncParametreUpdate(OnPostExecuteListener listener, Activity act, Context ctx) {
        mPostExecuteListener = listener;
        this.act = act;
        this.ctx = ctx;
    }

    /*--------------------------------------------------------------------------------------------*/
    /*                                 Overriding super                                           */
    /*--------------------------------------------------------------------------------------------*/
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
        // The strings passed to execute are not read; this call takes no input.
        return EchangeDonnees.compteUpdateParam();
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        if (mPostExecuteListener != null) {
            mPostExecuteListener.onPostExecute(result);
        }
        // Same test as in onPreExecute, so dismiss is reached only when the dialog was created.
        if (act != null) {
            dialog.dismiss();
        }
    }

}
