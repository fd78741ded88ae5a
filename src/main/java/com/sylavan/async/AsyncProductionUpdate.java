/*
 * Sends the update of one production record to the server by its id, off the UI thread. The
 * Production is held from construction until doInBackground reads its PRODUCTION_ID, so it must be
 * non-null when execute runs. A non-cancelable indeterminate dialog covers the call when an
 * Activity is given. The listener receives the server map in onPostExecute while that dialog is
 * still showing.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Production;

import java.util.HashMap;

/**
 * AsyncTask pour la mise a jour de la production sur le serveur
 */

public class AsyncProductionUpdate extends AsyncTask<String, Void, HashMap<String,String>> {

    private Production production;
    private ProgressDialog dialog;
    private OnPostExecuteListener mPostExecuteListener = null;
    private Activity act;
    private Context ctx;

    public interface OnPostExecuteListener {
        public void onPostExecute(HashMap<String,String> result);
    }

    public AsyncProductionUpdate(Production production, OnPostExecuteListener listener, Activity act, Context ctx) {
        this.production = production;
        mPostExecuteListener = listener;
        this.act = act;
        this.ctx = ctx;
    }

    /*--------------------------------------------------------------------------------------------*/
    /*                                 Overriding super                                           */
    /*--------------------------------------------------------------------------------------------*/
    @Override
    protected void onPreExecute() {
        // A null Activity means a silent run: no dialog is built, and the matching check in
        // onPostExecute skips the dismiss.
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
        return EchangeDonnees.productionUpdate(this.production.getPRODUCTION_ID());
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        // A null listener is allowed; the result is then dropped.
        if (mPostExecuteListener != null) {
            mPostExecuteListener.onPostExecute(result);
        }
        if (act != null) {
            dialog.dismiss();
        }
    }

}
