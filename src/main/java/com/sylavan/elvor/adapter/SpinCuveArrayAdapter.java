/*
 * Spinner adapter showing each FondCuve as its temperature with the Celsius unit, one spinner_item
 * row per entry.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.FondCuve;

import java.util.ArrayList;

/*
 * Adapter affichant la température de chaque fond de cuve
 */
public class SpinCuveArrayAdapter extends ArrayAdapter<FondCuve> {

	private Context context;
	/**
	 * The same list is given to super, so ArrayAdapter's count and items match what getView reads.
	 */
	private ArrayList<FondCuve> values;
	
	public SpinCuveArrayAdapter(Context context, int textViewResourceId, ArrayList<FondCuve> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	    this.values = objects;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.spinner_item, null);

		TextView tvItem = (TextView)view.findViewById(R.id.tvSpinText);
		// String concatenation turns the temperature into text in Java's default form for its
		// type, with no rounding, then appends the unit.
		tvItem.setText(values.get(position).getCUVE_TEMP() + "°C");

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The dropdown rows reuse getView, so they look like the closed spinner.
		return getView(position, convertView, parent);
    }
}
