/*
 * Spinner adapter showing each Preparation by its name, one spinner_item row per entry. Null
 * entries in the list are allowed and do not break the row.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.Preparation;

import java.util.ArrayList;

/*
 * Adapter affichant les modes de préparation
 */
public class SpinPreparationArrayAdapter extends ArrayAdapter<Preparation> {

	private Context context;
	/**
	 * The same list is given to super, so ArrayAdapter's count and positions match what getView
	 * reads, null entries included.
	 */
	private ArrayList<Preparation> values;
	
	public SpinPreparationArrayAdapter(Context context, int textViewResourceId, ArrayList<Preparation> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	    this.values = objects;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.spinner_item, null);

		TextView tvItem = (TextView)view.findViewById(R.id.tvSpinText);
		// Read once so the null test and the name come from the same entry.
		Preparation item = values.get(position);
		// A preparation not found (null) shows as an empty row.
		tvItem.setText(item == null ? "" : item.getPREPARATION_NOM());

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The dropdown rows reuse getView, so a null entry is empty there too.
		return getView(position, convertView, parent);
    }
}
