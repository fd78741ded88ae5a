/*
 * Shows each SevrageBuvee in a spinner as its drinking count followed by a singular or plural
 * label. getDropDownView delegates to getView, so the closed spinner and the open list draw rows
 * the same way.
 */
package com.sylavan.elvor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.elvor.R;
import com.sylavan.entite.SevrageBuvee;

import java.util.ArrayList;

/*
 * Adapter affichant le nombre de buvées par sevrage
 */
public class SpinBuveeArrayAdapter extends ArrayAdapter<SevrageBuvee> {

	private Context context;
	/**
	 * This is the same list passed to the constructor, and getCount and getItem read it on every
	 * call, so the adapter shows the list's current contents.
	 */
	private ArrayList<SevrageBuvee> values;
	
	public SpinBuveeArrayAdapter(Context context, int textViewResourceId, ArrayList<SevrageBuvee> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	    this.values = objects;
	}

	@Override
	public int getCount()
	{
		return values.size();
	}

	@Override
	public SevrageBuvee getItem(int position)
	{
		return values.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.spinner_item, null);

		TextView tvItem = (TextView)view.findViewById(R.id.tvSpinText);
		
		// Only a count of exactly 1 takes the singular R.string.buvee; 0, 2 or any other count
		// takes R.string.buvees, giving for example "0 " plus the plural label.
		SevrageBuvee buv = values.get(position);

		// On s'occupe de mettre bien au pluriel ou non suivant si on a 1 ou plusieurs buvées
		if (buv.getSEVBUVEE_NB_BUVEE() == 1)
			tvItem.setText(values.get(position).getSEVBUVEE_NB_BUVEE() + " " + context.getResources().getString(R.string.buvee));
		else
			tvItem.setText(values.get(position).getSEVBUVEE_NB_BUVEE() + " " + context.getResources().getString(R.string.buvees));
			
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
    }
}
