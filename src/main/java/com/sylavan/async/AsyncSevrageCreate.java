/*
 * Creates a Sevrage on the server off the UI thread. The Sevrage object set in the constructor is
 * passed to EchangeDonnees.sevrageCreate from doInBackground. The returned map goes to the
 * listener in onPostExecute, and the optional progress dialog is dismissed only after the listener
 * returns.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Sevrage;

import java.util.HashMap;

/**
 * AsyncTask pour la creation d'un sevrage sur le serveur
 */
public class AsyncSevrageCreate extends AsyncTask<String, Void, HashMap<String,String>> {

    /**
     * Set on the caller's thread at construction, then read on the worker thread in
     * doInBackground.
     */
    private Sevrage sevrage;
    private ProgressDialog dialog;
    private OnPostExecuteListener mPostExecuteListener = null;
    private Activity act;
    private Context ctx;

    public interface OnPostExecuteListener {
        public void onPostExecute(HashMap<String,String> result);
    }

    public AsyncSevrageCreate(Sevrage sevrage, OnPostExecuteListener listener, Activity act, Context ctx) {
        this.sevrage = sevrage;
        mPostExecuteListener = listener;
        this.act = act;
        this.ctx = ctx;
    }

    /*--------------------------------------------------------------------------------------------*/
    /*                                 Overriding super                                           */
    /*--------------------------------------------------------------------------------------------*/
    @Override
    protected void onPreExecute() {
        // The dialog is shown only with an Activity; with act null the creation runs silently.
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
        return EchangeDonnees.sevrageCreate(sevrage);
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        // A null listener is tolerated, and the result is then dropped.
        if (mPostExecuteListener != null) {
            mPostExecuteListener.onPostExecute(result);
        }
        if (act != null) {
            dialog.dismiss();
        }
    }

}
