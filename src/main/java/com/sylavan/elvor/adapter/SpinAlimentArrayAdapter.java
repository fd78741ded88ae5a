/*
 * Spinner adapter showing each Aliment by its name, one spinner_item row per entry.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.Aliment;

import java.util.ArrayList;

/*
 * Adapter affichant les aliments
 */
public class SpinAlimentArrayAdapter extends ArrayAdapter<Aliment> {

	private Context context;
	/**
	 * The same list is given to super, so ArrayAdapter's count and items match what getView reads.
	 */
	private ArrayList<Aliment> values;
	
	public SpinAlimentArrayAdapter(Context context, int textViewResourceId, ArrayList<Aliment> objects) {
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
		tvItem.setText(values.get(position).getALIMENT_NOM());

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The open dropdown reuses the closed view, so both show the same single line.
		return getView(position, convertView, parent);
    }
}
