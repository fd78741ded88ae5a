/*
 * Binds a list of Sevrage plans to list rows that show the plan name and its production name;
 * plans not flagged as user plans get an "Elvor: " prefix and no delete button. Deleting asks for
 * confirmation, stamps today's date as the deletion date, saves it through Sevrage.updateDelete,
 * starts an AsyncSevrageDelete task and then has the owning MesPlanAlimFrag rebuild its list.
 * Tapping a row opens GeneralPage hosting MonPlanEditFrag for that plan, started through the
 * fragment with request code 1, so the fragment's onActivityResult reloads the list when the edit
 * returns RESULT_OK.
 */
package com.sylavan.elvor.mesplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.async.AsyncSevrageDelete;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MesPlanAlimAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list itself;
     * setlistSevrage only swaps the reference.
     */
    private ArrayList<Sevrage> listSevrage = new ArrayList<Sevrage>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used as the confirmation dialog's context and as the origin of the edit intent.
     */
    private Activity act;
    /**
     * Owner that starts the edit screen, so its result reaches this fragment, and that rebuilds
     * the list after a deletion.
     */
    private MesPlanAlimFrag fragment;

    public MesPlanAlimAdapter(Context context, ArrayList<Sevrage> listSevrage, Activity act, MesPlanAlimFrag fragment) {
        this.context = context;
        this.listSevrage = listSevrage;
        inflater = LayoutInflater.from(context);
        this.act = act;
        this.fragment = fragment;
    }

    public ArrayList<Sevrage> getlistSevrage() {
        return listSevrage;
    }

    public void setlistSevrage(ArrayList<Sevrage> list) {
        listSevrage = list;
    }

    @Override
    public int getCount() {
        return listSevrage.size();
    }

    @Override
    public Object getItem(int position) {
        return listSevrage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is rebuilt or reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder in the tag, so the child views are looked
        // up only when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mes_plan_cell, null);
            holder.tvLibelle = (TextView) view.findViewById(R.id.tvMesPlanCellLibelle);
            holder.tvProduction = (TextView) view.findViewById(R.id.tvMesPlanCellProduction);
            holder.flDelete = (FrameLayout) view.findViewById(R.id.flMesPlanDelete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Refreshed on every bind because recycled holders move between positions; the delete
        // dialog reads this field when the user confirms, not when the listener was set.
        holder.position = position;

        final Sevrage sevrage = listSevrage.get(position);

        // Only user-created plans can be deleted; INVISIBLE rather than GONE keeps the button's
        // space in the row.
        if(sevrage.isSEVRAGE_IS_USER()) {
            holder.flDelete.setVisibility(View.VISIBLE);
            holder.tvLibelle.setText(sevrage.getSEVRAGE_NOM());
        }
        else{
            holder.flDelete.setVisibility(View.INVISIBLE);
            holder.tvLibelle.setText("Elvor: "+sevrage.getSEVRAGE_NOM());
        }

        Production prod = Production.getProduction(sevrage.getSEVRAGE_PRODUCTION());
        holder.tvProduction.setText(prod.getPRODUCTION_NOM());

        final ViewHolder holderFinal = holder;

        // Set again on every bind so the click acts on the row currently shown, not the one the
        // recycled view first held.
        holder.flDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(act);

                builder.setTitle(context.getResources().getString(R.string.confirme_suppression));

                // Add the buttons
                builder.setCancelable(false)
                        .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // Looked up again from the holder's current position, shadowing
                                // the sevrage captured for this bind.
                                Sevrage sevrage = listSevrage.get(holderFinal.position);

                                // On crée notre formatter
                                SimpleDateFormat formatFr = new SimpleDateFormat("yyyy-MM-dd");
                                // Date et heure du jour
                                Date date = new Date();

                                // On applique notre formatter, la date est mise dans un String
                                String myDate = formatFr.format(date);

                                sevrage.setSEVRAGE_SUPPR_DATE(myDate);

                                // The deletion date is stored locally before the async task is
                                // started with the same object.
                                Sevrage.updateDelete(sevrage);

                                AsyncSevrageDelete async = new AsyncSevrageDelete(sevrage,null,null,context);
                                async.execute();

                                // Rebuilds the adapter from Sevrage data instead of removing the
                                // row from this adapter's list.
                                fragment.reload();
                            }
                        })
                        .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        });

        // Row tap opens the edit screen for the plan captured in this bind.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, GeneralPage.class);
                String nomClass = MonPlanEditFrag.class.getName();
                intent.putExtra("class", nomClass);
                intent.putExtra("from", fragment.getFrom());
                intent.putExtra("idSevrage", sevrage.getSEVRAGE_ID());
                // Started on the fragment so the result comes back to
                // MesPlanAlimFrag.onActivityResult, where request code 1 with RESULT_OK triggers a
                // reload.
                fragment.startActivityForResult(intent, 1);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views and the position the row currently shows.
     */
    private class ViewHolder {
        int position;
        public TextView tvLibelle;
        public TextView tvProduction;
        public FrameLayout flDelete;
    }
}
