/*
 * Shows one cell per Animal with its ANIMAL_BOUCLE text, a toggle and a tappable date, and keeps
 * the user's choices in a row table kept parallel to the animal list by index. Toggling on stores
 * val 1 with the current date, and toggling off stores val 0 with no date. The date frame opens
 * SelectDateDialog, whose validate button stores the picked day. Callers read the choices back
 * through getlistAnimaux and getListeSevrage, which return the live lists themselves.
 */
package com.sylavan.elvor.asevrer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylavan.dialogs.SelectDateDialog;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AsevrerAdapter extends BaseAdapter
{

	private ArrayList<Animal> listAnimaux = new ArrayList<Animal>();

	private LayoutInflater inflater;
	/**
	 * One map per animal with keys val (0 or 1) and date (a Date, or null while val is 0). Its
	 * size must match listAnimaux, which is why both constructors and setlistAnimaux call
	 * fillListe.
	 */
	private ArrayList<HashMap<String, Object>> table;
	private Activity act;
	private Context context;
	private Fragment fragment;

	public AsevrerAdapter(Context context, ArrayList<Animal> listAnimaux, Activity act)
	{
		this.context = context;
		this.listAnimaux = listAnimaux;
		this.inflater = LayoutInflater.from(context);
		this.act = act;
		this.fragment = null;
		fillListe();
	}
	
	public AsevrerAdapter(Context context, ArrayList<Animal> listAnimaux, Fragment fragment)
	{
		this.context = context;
		this.listAnimaux = listAnimaux;
		this.inflater = LayoutInflater.from(context);
		this.act = fragment.getActivity();
		this.fragment = fragment;
		fillListe();
	}

	/**
	 * Discards any earlier choices: every row starts as val 0 with a null date, and an empty
	 * animal list gives an empty table.
	 */
	private void fillListe()
	{
		table = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < listAnimaux.size(); i++)
		{
			HashMap<String, Object> ligne = new HashMap<String, Object>();
			ligne.put("val", 0);
			ligne.put("date", null);
			table.add(ligne);
		}

	}
	
	public ArrayList<Animal> getlistAnimaux()
	{
		return this.listAnimaux;
	}
	
	public void setlistAnimaux(ArrayList<Animal> list)
	{
		this.listAnimaux= list;
		fillListe();
	}

	@Override
	public int getCount()
	{
		return listAnimaux.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listAnimaux.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;

		// Views are recycled through the ViewHolder tag, so every value and listener below is set
		// again on each call to match the new position.
		if (view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.asevrer_cell, null);
			holder.tvBoucle = (TextView) view.findViewById(R.id.tvAsevrerBoucle);
			holder.tbSevrage = (ToggleButton) view.findViewById(R.id.tbAserverSevrage);
			holder.tvDateSev = (TextView) view.findViewById(R.id.tvAsevrerDate);
			holder.flDateSevrage = (FrameLayout) view.findViewById(R.id.flAsevrerDate);
			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();

		// Listeners created below read cellHolder.position when they fire, not a position captured
		// at bind time, so a recycled cell writes to the row it currently shows.
		holder.position = position;

		Animal animal = listAnimaux.get(position);
		holder.tvBoucle.setText(animal.getANIMAL_BOUCLE());

		// The listener of the view's previous position is removed first, so setChecked here does
		// not write this row with a fresh date.
		int val = (Integer) table.get(position).get("val");
		holder.tbSevrage.setOnCheckedChangeListener(null);
		holder.tbSevrage.setChecked(val == 1);

		if (val == 1)
			holder.flDateSevrage.setVisibility(View.VISIBLE);
		else
			holder.flDateSevrage.setVisibility(View.INVISIBLE);

		afficherDate(holder);

		final ViewHolder cellHolder = holder;

		holder.flDateSevrage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				final HashMap<String, Object> ligne = table.get(cellHolder.position);
				Date date = (Date) ligne.get("date");
				if(date == null)
					date = new Date();

				final SelectDateDialog dial = new SelectDateDialog(v.getContext(), date, act);
				dial.show();
				
				final DatePicker dpDate = (DatePicker) dial.findViewById(R.id.dpDate);
				Button btValider = (Button) dial.findViewById(R.id.btValider);

				btValider.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Calendar cal = Calendar.getInstance();
						// Calendar.getInstance starts at now and set changes only year, month and
						// day, so the stored Date keeps the current time of day; getMonth is
						// already zero-based as Calendar expects.
						cal.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());

						ligne.put("date", cal.getTime());
						table.set(cellHolder.position, ligne);
						afficherDate(cellHolder);
						dial.dismiss();

					}
				});

			}
		});

		holder.tbSevrage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				
				HashMap<String, Object> ligne = table.get(cellHolder.position);

				if (isChecked)
				{

					ligne.put("val", 1);
					// Each toggle-on replaces any picked date with now, so turning a row off and
					// on again loses the earlier choice.
					ligne.put("date", new Date());
					cellHolder.flDateSevrage.setVisibility(View.VISIBLE);

				}
				else
				{

					ligne.put("val", 0);
					ligne.put("date", null);
					cellHolder.flDateSevrage.setVisibility(View.INVISIBLE);

				}

				table.set(cellHolder.position, ligne);
			}
		});

		return view;
	}

	private class ViewHolder
	{
		public TextView tvBoucle;
		public ToggleButton tbSevrage;
		public TextView tvDateSev;
		public FrameLayout flDateSevrage;

		public int position;
	}

	private void afficherDate(ViewHolder holder)
	{
		// With no date stored the cell shows today's, formatted dd/MM/yyyy, which is also the day
		// the dialog opens on.
		Date date = (Date) table.get(holder.position).get("date");
		if(date == null)
			date = new Date();
		SimpleDateFormat formatFr = new SimpleDateFormat("dd/MM/yyyy");
		holder.tvDateSev.setText(formatFr.format(date));
	}

	public ArrayList<HashMap<String, Object>> getListeSevrage()
	{
		return this.table;
	}

}
