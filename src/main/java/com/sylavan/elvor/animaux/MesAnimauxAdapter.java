/*
 * Feeds a list with one row per Animal, showing its tag, age in weeks and days, lot and planned
 * weaning date, tinted by whether that date has passed. Rows are recycled through a ViewHolder
 * kept in each view's tag, so every field is set again on each call. Tapping a row opens
 * GeneralPage for the edit fragment with request code 2, through the fragment when one was given
 * so that it receives the result, otherwise through the activity.
 */
package com.sylavan.elvor.animaux;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;

import java.util.ArrayList;

public class MesAnimauxAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Animal> listAnimaux = new ArrayList<Animal>();
    private LayoutInflater inflater;
    private Activity act;
    private Fragment fragment;
    private Boolean withLot;

    /**
     * Built from an Activity: results of the edit screen return to that activity.
     */
    public MesAnimauxAdapter(Context context, ArrayList<Animal> listAnimaux, Activity act, Boolean withLot) {
        this.context = context;
        this.listAnimaux = listAnimaux;
        this.inflater = LayoutInflater.from(context);
        this.act = act;
        this.fragment = null;
        this.withLot = withLot;
    }

    /**
     * Built from a Fragment: the activity is taken from it, so it must already be attached.
     */
    public MesAnimauxAdapter(Context context, ArrayList<Animal> listAnimaux, Fragment fragment, Boolean withLot) {
        this.context = context;
        this.listAnimaux = listAnimaux;
        this.inflater = LayoutInflater.from(context);
        this.act = fragment.getActivity();
        this.fragment = fragment;
        this.withLot = withLot;
    }

    public ArrayList<Animal> getlistAnimaux() {

        return listAnimaux;
    }

    /**
     * Only the reference changes; the list redraws only after the caller notifies the adapter of
     * the change.
     */
    public void setlistAnimaux(ArrayList<Animal> list) {
        listAnimaux = list;
    }

    @Override
    public int getCount() {
        return listAnimaux.size();
    }

    @Override
    public Object getItem(int position) {
        return listAnimaux.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the animal id.
        return position;
    }

    private class ViewHolder {
        public TextView tvSevrage;
        public LinearLayout llCell;
        public TextView tvBoucle;
        public TextView tvAge;
        public TextView tvLot;
        public FrameLayout flLot;
        public FrameLayout flConteneur;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            view = inflater.inflate(R.layout.mes_animaux_cell, null);
            holder.tvBoucle = (TextView) view.findViewById(R.id.tvAnimBoucle);
            holder.tvAge = (TextView) view.findViewById(R.id.tvAnimAge);
            holder.tvLot = (TextView) view.findViewById(R.id.tvAnimLot);
            holder.tvSevrage = (TextView) view.findViewById(R.id.tvAnimSevrage);

            holder.llCell = (LinearLayout) view.findViewById(R.id.llAnimalCell);
            holder.flLot = (FrameLayout) view.findViewById(R.id.flAnimLot);
            holder.flConteneur = (FrameLayout) view.findViewById(R.id.flAnimalCellConteneur);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Read on every call, so a change made through setWithLot shows as rows are redrawn.
        if (withLot) {
            holder.flLot.setVisibility(View.VISIBLE);
        } else {
            holder.flLot.setVisibility(View.GONE);
        }

        final Animal animal = listAnimaux.get(position);
        // An animal 3 weeks and 21 days old reads as 3, the week abbreviation, then " (21" and the
        // day abbreviation with a closing bracket.
        holder.tvAge.setText(animal.getAgeSemaine()
                + context.getString(R.string.semaine_sigle)
                + " ("
                + animal.getAgeJour()
                + context.getString(R.string.jour_sigle) + ")");


        holder.tvBoucle.setText(animal.getANIMAL_BOUCLE());
        holder.tvLot.setText(animal.getANIMAL_LOT());
        // Only production 1 shows a planned weaning date; others get an empty string so a recycled
        // row does not keep a previous animal's date.
        if (animal.getANIMAL_PRODUCTION() == 1) {
            holder.tvSevrage.setText(animal.getDateSevragePrevue());
        } else {
            holder.tvSevrage.setText("");
        }

        // Grey once the weaning date is past, red otherwise; both branches set a background
        // because recycled rows keep their old one.
        if (animal.isDateSevrageDepasse()) {
            holder.flConteneur.setBackgroundResource(R.drawable.bg_gris);
        } else {
            holder.flConteneur.setBackgroundResource(R.drawable.bg_rouge);
        }


        holder.llCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String nomClass = AnimalEditFrag.class.getName();
                long idAnimal = animal.getANIMAL_ID();

                Intent intent = new Intent(act, GeneralPage.class);
                intent.putExtra("class", nomClass);
                // The id goes under "animal", the key the edit fragment reads from its arguments.
                intent.putExtra("animal", idAnimal);
                // Built from an Activity, there is no fragment to receive the result
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 2);
                } else {
                    act.startActivityForResult(intent, 2);
                }

            }
        });

        return view;

    }

    /**
     * Takes effect for rows drawn after the call.
     */
    public void setWithLot(boolean withLot) {
        this.withLot = withLot;
    }

}
