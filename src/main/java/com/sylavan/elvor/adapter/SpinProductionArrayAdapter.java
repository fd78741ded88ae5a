/*
 * Spinner adapter over a mixed list, where String entries show as they are and every other entry
 * is read as a Production and shows its name. Count, items and ids are all read from that list
 * directly.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.Production;

import java.util.ArrayList;

/*
 * Adapter affichant les productions ; un élément String (le libellé "Toutes") est affiché tel quel
 */
public class SpinProductionArrayAdapter extends ArrayAdapter<Object> {

	private Context context;
	/**
	 * Typed as Object so a label and Production rows can share one list.
	 */
	private ArrayList<Object> values;

	/**
	 * avecToutes: the first item is the "all" label; items are told apart by their type.
	 */
	public SpinProductionArrayAdapter(Context context, int textViewResourceId, ArrayList<Object> objects, boolean avecToutes) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.values = objects;
	}

	@Override
	public int getCount()
	{
		// The size of the list as given, label included.
		return values.size();
	}

	@Override
	public Object getItem(int position)
	{
		return values.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, since a String entry has no id of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.spinner_item, null);

		TextView tvItem = (TextView)view.findViewById(R.id.tvSpinText);

		Object item = values.get(position);
		// Any entry that is not a String is cast to Production, so an entry of another type throws
		// ClassCastException.
		if (item instanceof String)
			tvItem.setText((String) item);
		else
			tvItem.setText(((Production) item).getPRODUCTION_NOM());

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The dropdown rows reuse getView, so the label and names look the same there.
		return getView(position, convertView, parent);
	}
}
