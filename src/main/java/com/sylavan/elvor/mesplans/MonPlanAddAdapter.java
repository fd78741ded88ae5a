/*
 * Binds the in-memory Alimentation steps of a plan being created to rows showing the day range and
 * the water and powder amounts, each prefixed with its localized label. The delete button removes
 * that step from the list the adapter was given, which is the caller's own list, and then calls
 * the owning MonPlanAddFrag's reload. Nothing is saved here, and tapping a row does nothing.
 */
package com.sylavan.elvor.mesplans;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;

import java.util.ArrayList;

public class MonPlanAddAdapter extends BaseAdapter {

    private ArrayList<Alimentation> listAlimentation = new ArrayList<Alimentation>();
    private Context context;
    private LayoutInflater inflater;
    private Activity act;
    private MonPlanAddFrag fragment;

    public MonPlanAddAdapter(Context context, ArrayList<Alimentation> listAlimentation, Activity act, MonPlanAddFrag fragment) {
        this.context=context;
        // Keeps the caller's list reference, so removals below change that same list.
        this.listAlimentation = listAlimentation;
        inflater = LayoutInflater.from(context);
        this.act = act;
        this.fragment = fragment;
    }

    public ArrayList<Alimentation> getlistAlimentation() {
        return listAlimentation;
    }

    public void setlistAlimentation(ArrayList<Alimentation> list) {
        listAlimentation = list;
    }

    @Override
    public int getCount() {
        return listAlimentation.size();
    }

    @Override
    public Object getItem(int position) {
        return listAlimentation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mon_plan_cell, null);
            holder.tvJour = (TextView) view.findViewById(R.id.tvMonPlanCellJour);
            holder.tvEau = (TextView) view.findViewById(R.id.tvMonPlanCellEau);
            holder.tvPoudre = (TextView) view.findViewById(R.id.tvMonPlanCellPoudre);
            holder.flDelete = (FrameLayout) view.findViewById(R.id.flMonPlanCellDelete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Refreshed on each bind because the delete listener reads it when clicked and recycled
        // rows change position.
        holder.position = position;

        final Alimentation alimentation = listAlimentation.get(position);

        holder.tvEau.setText(context.getResources().getString(R.string.eau)+": "+alimentation.getALIMENTATION_EAU());
        holder.tvPoudre.setText(context.getResources().getString(R.string.poudre)+": "+alimentation.getALIMENTATION_POUDRE());
        // For a step from day 1 to day 7 this gives the jour label followed by ": 1", then the to
        // label and "7", separated by spaces.
        holder.tvJour.setText(context.getResources().getString(R.string.jour)+": "+alimentation.getALIMENTATION_JOUR_DEP()+" "+context.getResources().getString(R.string.to)+" "+alimentation.getALIMENTATION_JOUR_FIN());

        final ViewHolder holderFinal = holder;

        holder.flDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Removes by index, so later steps shift down one place; reading the holder's
                    // position at click time targets the row being shown.
                    listAlimentation.remove(holderFinal.position);

                   // Hands control back to the fragment once the list has changed.
                   fragment.reload();
            }
        });

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    private class ViewHolder {
        int position;
        public TextView tvJour;
        public TextView tvEau;
        public TextView tvPoudre;
        public FrameLayout flDelete;
    }
}
