/*
 * Lists the animals from Animal.getListASevrer(1L) through AsevrerAdapter, where the user toggles
 * rows and picks a date for each. On save, it pairs the adapter's row table with its animal list
 * by index. It writes each toggled row's date as yyyy-MM-dd onto the Animal and calls
 * updateDateSevrage, then sends the batch to AsyncAnimalUpdateASevrer. Leaving by save or by back
 * both call Application.setDateLastVerif and use the same fade.
 */
package com.sylavan.elvor.asevrer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.async.AsyncAnimalUpdateASevrer;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ASevrerActivity extends Activity
{
	
	private Button btSave;
	private ListView lvAnimaux;
	private TextView tvNoAnimal;
	private AsevrerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asevrer);

		TextView tvTitre = (TextView) findViewById(R.id.tvTitre);

		if (tvTitre != null)
			tvTitre.setTypeface(Application.FONT_Museo_700);
		
		lvAnimaux = (ListView) findViewById(R.id.lvAnimal);
		btSave = (Button) findViewById(R.id.btASevrerSave);
		tvNoAnimal = (TextView) findViewById(R.id.tvAnimNoAnimal);

		load();

		btSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ArrayList<Animal> listAnimal = adapter.getlistAnimaux();
				ArrayList<HashMap<String, Object>> listeSev = adapter.getListeSevrage();

				ArrayList<Animal> list = new ArrayList<Animal>();
				// Row i of the table describes animal i: with three animals and rows 0 and 2
				// toggled on, list holds animals 0 and 2 in that order.
				for (int i = 0; i < listeSev.size(); i++)
				{
					HashMap<String, Object> ligne = listeSev.get(i);

					// A row with val 1 always has a non-null date, because the adapter stores one
					// when the toggle turns on and the picker only replaces it.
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

				// With nothing toggled no update task is started, but the screen still closes
				// below.
				if (list.size() > 0)
				{

					AsyncAnimalUpdateASevrer async = new AsyncAnimalUpdateASevrer(list, null, null,
							ASevrerActivity.this);
					async.execute();
					load();

				}

				Application.setDateLastVerif();
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			}
		});

	}

	private void load()
	{
		ArrayList<Animal> liste = Animal.getListASevrer(1L);
		adapter = new AsevrerAdapter(this, liste, this);
		lvAnimaux.setAdapter(adapter);

		if (liste.size() == 0)
			tvNoAnimal.setVisibility(View.VISIBLE);
		else
			tvNoAnimal.setVisibility(View.INVISIBLE);

	}
	
	@Override
	public void onBackPressed()
	{
		Application.setDateLastVerif();
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
