/*
 * Deletes a Sevrage on the server by id in the background. Only the SEVRAGE_ID is read from the
 * stored object, in doInBackground, and passed to EchangeDonnees.sevrageDelete. The returned map
 * is forwarded to the listener on the UI thread. An indeterminate, non-cancelable dialog covers
 * the request when an Activity is present.
 */
package com.sylavan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylavan.entite.Sevrage;

import java.util.HashMap;

/**
 * AsyncTask pour la suppression d'un sevrage sur le serveur
 */
public class AsyncSevrageDelete extends AsyncTask<String, Void, HashMap<String,String>> {

    private Sevrage sevrage;
    private ProgressDialog dialog;
    private OnPostExecuteListener mPostExecuteListener = null;
    private Activity act;
    private Context ctx;

    public interface OnPostExecuteListener {
        public void onPostExecute(HashMap<String,String> result);
    }

    /**
     * sevrage must be non-null, since its id is read later on the worker thread.
     */
    public AsyncSevrageDelete(Sevrage sevrage, OnPostExecuteListener listener, Activity act, Context ctx) {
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
        // The strings passed to execute play no part in the request.
        return EchangeDonnees.sevrageDelete(sevrage.getSEVRAGE_ID());
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        if (mPostExecuteListener != null) {
            mPostExecuteListener.onPostExecute(result);
        }
        // dialog is assigned only when act is non-null, which this check mirrors.
        if (act != null) {
            dialog.dismiss();
        }
    }

}
