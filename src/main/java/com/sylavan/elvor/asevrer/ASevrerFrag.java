/*
 * Fragment form of the same screen. It inflates the shared asevrer layout, lists the animals from
 * Animal.getListASevrer(1L) through AsevrerAdapter, and saves toggled rows with the same
 * index-paired walk over the adapter's animal list and row table. Unlike the activity, it stays
 * open after saving and rebuilds the list with load, and it does not call
 * Application.setDateLastVerif. Its right-hand logo opens Accueil as a fresh task.
 */
package com.sylavan.elvor.asevrer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.async.AsyncAnimalUpdateASevrer;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ASevrerFrag extends Fragment
{
	
	private Button btSave;
	private ListView lvAnimaux;
	private TextView tvNoAnimal;
	private AsevrerAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view =  inflater.inflate(R.layout.asevrer, container, false);
		
		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);

		if (tvTitre != null)
			tvTitre.setTypeface(Application.FONT_Museo_700);
		
		
		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK together with CLEAR_TASK drops the current task's activities, so
				// Accueil becomes the only one and back does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
		});
		
		
		lvAnimaux = (ListView) view.findViewById(R.id.lvAnimal);
		btSave = (Button) view.findViewById(R.id.btASevrerSave);
		tvNoAnimal = (TextView) view.findViewById(R.id.tvAnimNoAnimal);

		load();

		btSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ArrayList<Animal> listAnimal = adapter.getlistAnimaux();
				ArrayList<HashMap<String, Object>> listeSev = adapter.getListeSevrage();

				ArrayList<Animal> list = new ArrayList<Animal>();
				// Index i pairs table row i with animal i; a row counts only when val is 1, and
				// its date is then set, because the adapter stores a new Date whenever the toggle
				// turns on.
				for (int i = 0; i < listeSev.size(); i++)
				{
					HashMap<String, Object> ligne = listeSev.get(i);

					if ((Integer) ligne.get("val") == 1)
					{
						Animal animal = listAnimal.get(i);
						
						Date date = (Date) ligne.get("date");
						SimpleDateFormat formatAn = new SimpleDateFormat("yyyy-MM-dd");
						animal.setANIMAL_SEVRAGE_EFFECTUE(formatAn.format(date));
						animal.updateDateSevrage();
						
						list.add(animal);
					}

				}

				if (list.size() > 0)
				{

					AsyncAnimalUpdateASevrer async = new AsyncAnimalUpdateASevrer(list, null, null,
							getActivity());
					async.execute();
					// load fetches a fresh list and builds a new adapter, so every toggle returns
					// to off with no date.
					load();

				}

			}
		});
		
		return view;
	}
	
	
	private void load()
	{
		ArrayList<Animal> liste = Animal.getListASevrer(1L);
		// getActivity() is passed both as context and as Activity, so the Activity constructor
		// runs and the adapter's fragment stays null.
		adapter = new AsevrerAdapter(getActivity(), liste, getActivity());
		lvAnimaux.setAdapter(adapter);

		if (liste.size() == 0)
			tvNoAnimal.setVisibility(View.VISIBLE);
		else
			tvNoAnimal.setVisibility(View.INVISIBLE);

	}
	
	

}
