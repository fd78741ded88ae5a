/*
 * Spinner adapter showing a list of strings as they are, one spinner_item row per entry.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;

import java.util.ArrayList;

/*
 * Adapter affichant une liste de textes
 */
public class SpinStringArrayAdapter extends ArrayAdapter<String> {

	private Context context;
	/**
	 * The same list is given to super, so ArrayAdapter's count and items match what getView reads.
	 */
	private ArrayList<String> values;
	
	public SpinStringArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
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
		// setText(null) leaves the row empty, as for the null "no lot" entry.
		tvItem.setText(values.get(position));

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The dropdown rows reuse getView, so they look like the closed spinner.
		return getView(position, convertView, parent);
    }
}
