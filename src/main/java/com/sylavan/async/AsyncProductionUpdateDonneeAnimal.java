/*
 * Refreshes animal data from a production's records on a worker thread by calling
 * Animal.updateDonneesFromTodayProduction with the production id. doInBackground always returns
 * null, so the listener learns only that the work has finished and always receives a null map.
 * When an Activity is given, a blocking dialog spans the whole operation and is dismissed after
 * the listener returns.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;

import java.util.HashMap;

/**
 * AsyncTask pour la mise a jour des données animals depuis la base production
 */

public class AsyncProductionUpdateDonneeAnimal extends AsyncTask<String, Void, HashMap<String,String>> {

    /**
     * Must be non-null before execute, since doInBackground dereferences it on the worker thread.
     */
    private Production production;
    private ProgressDialog dialog;
    private OnPostExecuteListener mPostExecuteListener = null;
    private Activity act;
    private Context ctx;

    public interface OnPostExecuteListener {
        public void onPostExecute(HashMap<String,String> result);
    }

    public AsyncProductionUpdateDonneeAnimal(Production production, OnPostExecuteListener listener, Activity act, Context ctx) {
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
        Animal.updateDonneesFromTodayProduction(this.production.getPRODUCTION_ID());
        // Whatever the update did, the value handed to onPostExecute is null.
        return null;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        if (mPostExecuteListener != null) {
            mPostExecuteListener.onPostExecute(result);
        }
        // dialog exists only if act was non-null in onPreExecute, which this test mirrors.
        if (act != null) {
            dialog.dismiss();
        }
    }

}
