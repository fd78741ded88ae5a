/*
 * Spinner adapter showing each Sevrage plan by its name, one spinner_item row per entry.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;

/*
 * Adapter affichant les plans de sevrage
 */
public class SpinPlanArrayAdapter extends ArrayAdapter<Sevrage> {

	private Context context;
	/**
	 * The same list is given to super, so ArrayAdapter's count and items match what getView reads.
	 */
	private ArrayList<Sevrage> values;
	
	public SpinPlanArrayAdapter(Context context, int textViewResourceId, ArrayList<Sevrage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	    this.values = objects;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call.
		View view = inflater.inflate(R.layout.spinner_item, null);

		TextView tvItem = (TextView)view.findViewById(R.id.tvSpinText);
		tvItem.setText(values.get(position).getSEVRAGE_NOM());

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The open dropdown reuses the closed view, so both show the same single line.
		return getView(position, convertView, parent);
    }
}
