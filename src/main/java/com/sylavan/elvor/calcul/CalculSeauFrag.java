/*
 * Shows the animals of one production with their per-animal bucket amounts, and gives buttons to
 * go back, return home, open preparation info or open the send-plan page. The production id comes
 * from the fragment arguments in onCreateView. For productions run by lot, a spinner picks the
 * lot, and each choice reloads that lot's animals. For other productions, all of its animals load
 * at once. afficherDonnees builds one Donnee per animal and attaches CalculSeauVeauAdapter when
 * the production id is 2, or CalculSeauAdapter otherwise. reload runs the same query again, and
 * the adapter calls it after a delete.
 */
package com.sylavan.elvor.calcul;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinStringArrayAdapter;
import com.sylavan.elvor.parametres.PreparationInfoFrag;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;

/**
 * The fragment takes its production through a constructor, which keeps it in the arguments that a
 * system re-creation, through the no-argument constructor, hands back; the lint warning is
 * suppressed here.
 */
@SuppressLint("ValidFragment")
public class CalculSeauFrag extends Fragment
{
	private TextView				tvNoAnimal;
	private TextView				tvLot;
	private ListView				lvDonnee;
	private Spinner				spinLot;
	/**
	 * Spinner entries: index 0 is null and means no lot, followed by the production's lot names.
	 */
	private ArrayList<String>	listLot;
	private FrameLayout			flRetour;
	private FrameLayout			flLot;
	private FrameLayout			flLotTitre;
	private SpinStringArrayAdapter lotAdapter;
	private LinearLayout llSendPlan;
	private ArrayList<Animal>	listAnimal;
	private long					idProduction;
	private BaseAdapter seauAdapter;
	@SuppressLint("ValidFragment")
	private Production production;
	
	/**
	 * Puts the id under "production" in the arguments, where onCreateView reads it back, so a
	 * fragment re-created by the system finds the same production.
	 */
	@SuppressLint("ValidFragment")
	public CalculSeauFrag(long idProduction)
	{
		this.idProduction = idProduction;
		this.production = Production.getProduction(idProduction);
		Bundle args = new Bundle();
		args.putLong("production", idProduction);
		setArguments(args);
	}

	/** Used by the system when it re-creates the fragment. */
	public CalculSeauFrag()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Reading the id here, not from the constructor's fields, makes this work for the
		// no-argument constructor as well.
		idProduction = getArguments().getLong("production");
		production = Production.getProduction(idProduction);
		final ImageView		ivLogo;
		final LinearLayout	llInfo;
		
		View view = inflater.inflate(R.layout.calcul_seau, container, false);
		
		// Récupération du titre
		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		
		if (tvTitre != null)
		{
			tvTitre.setTypeface(Application.FONT_Museo_700);
			// The title is the name of the production's weaning; it stays empty when getSevrage
			// finds none.
			Sevrage sevrage = Sevrage.getSevrage(this.production.getPRODUCTION_SEVRAGE());
			
			if (sevrage != null)
				tvTitre.setText(sevrage.getSEVRAGE_NOM());
			else
				tvTitre.setText("");
		}
		
		// Clic sur "Retour"
		this.flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		this.flRetour.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Returns RESULT_OK with an empty Intent to the caller, then closes with a
				// slide-right animation.
				Intent intent = new Intent();
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		// Clic sur le logo : revenir à l'accueil
		ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK with CLEAR_TASK drops the whole activity stack, so the home screen
				// becomes the only activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// Clic sur "Info" : aller à la page d'information sur la préparation
		llInfo = (LinearLayout) view.findViewById(R.id.llDirectInfo);
		llInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String			nomClass;
				Intent			intent;
				
				// GeneralPage receives the fragment's class name in the "class" extra.
				nomClass = PreparationInfoFrag.class.getName();
				intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		// Initialisation des autres éléments de la vue
		this.llSendPlan = (LinearLayout) view.findViewById(R.id.llCalculSeauSendPlan);
		this.spinLot = (Spinner) view.findViewById(R.id.spCalculSeauLot);
		this.tvLot = (TextView) view.findViewById(R.id.tvCalculSeauLot);
		this.flLot = (FrameLayout) view.findViewById(R.id.flCalculSeauLot);
		this.flLotTitre = (FrameLayout) view.findViewById(R.id.flCalculSeauTitreLot);
		this.lvDonnee = (ListView) view.findViewById(R.id.lvCalculSeauDonnee);
		this.tvNoAnimal = (TextView) view.findViewById(R.id.tvCalculSeauNoAnimal);
		
		// Préparation du Spinner de sélection du lot
		if (this.production.isPRODUCTION_LOT())
		{
			this.flLotTitre.setVisibility(View.VISIBLE);
			this.flLot.setVisibility(View.VISIBLE);
			this.listLot = new ArrayList<String>();
			// The null at index 0 means no lot: choosing it empties the list and clears tvLot.
			this.listLot.add(null);
			this.listLot.addAll(Animal.getListLot(this.idProduction));
			this.spinLot.setAdapter(this.lotAdapter);
			this.lotAdapter = new SpinStringArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, this.listLot);
			
			this.spinLot.setAdapter(this.lotAdapter);
			this.spinLot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
				{
					// tvLot keeps the chosen lot name, which reload reads later to query the same
					// lot.
					String lot = listLot.get(position);
					if (lot == null)
					{
						tvLot.setText("");
						listAnimal = new ArrayList<Animal>();
					}
					else
					{
						tvLot.setText(listLot.get(position));
						// Production id 2 uses the age-sorted query here, and afficherDonnees also
						// gives it the CalculSeauVeauAdapter.
						if (production.getPRODUCTION_ID() == 2L)
							listAnimal = Animal.getListTrieAgeLot(idProduction, listLot.get(position));
						else
							listAnimal = Animal.getList(idProduction, listLot.get(position), null);
					}
					
					afficherDonnees();
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> adapter)
				{}
			});
		}
		else
		{
			// Without lots, the lot title and spinner stay invisible but keep their space, and the
			// animals load at once.
			this.flLotTitre.setVisibility(View.INVISIBLE);
			this.flLot.setVisibility(View.INVISIBLE);
			if (this.production.getPRODUCTION_ID() == 2L)
				this.listAnimal = Animal.getListTrieAge(this.idProduction);
			else
				this.listAnimal = Animal.getList(this.idProduction);
			
			this.afficherDonnees();
		}
		
		// Au clic sur SendPlan
		this.llSendPlan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String			nomClass;
				Intent			intent;
				
				// Unlike the info page, the send-plan page also gets the production id.
				nomClass = SendPlanFrag.class.getName();
				intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				intent.putExtra("production", idProduction);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		return view;
	}
	
	/**
	 * Fonction qui va afficher les données calculées pour chaque animal
	 */
	private void afficherDonnees()
	{
		Donnee						donnee;
		// A fresh map is built on every call, so the new adapter never shares state with the one
		// it replaces.
		SparseArray<Donnee>	listDonnee = new SparseArray<Donnee>();
		CalculSeauAdapter		seauAdapter;
		CalculSeauVeauAdapter veauAdapter;
		Animal						animal;
		Alimentation				alim;
		for (int i = 0 ; i < this.listAnimal.size() ; i++)
		{
			animal = this.listAnimal.get(i);
			donnee = animal.getDonnee();
			// An animal without a stored Donnee gets a new one filled from its Alimentation
			// (water, powder, litres drunk). With no Alimentation it keeps the Donnee defaults,
			// and the adapter refuses to change it.
			if (donnee == null)
			{
				donnee = new Donnee();
				alim = animal.getAlimentation();
				if (alim != null)
				{
					donnee.setDONNEE_EAU(alim.getALIMENTATION_EAU());
					donnee.setDONNEE_POUDRE(alim.getALIMENTATION_POUDRE());
					donnee.setDONNEE_BUVEE_LITRE(alim.getNbLitreBuvee());
				}
				// Every animal in listAnimal gets an entry under its id, which the adapter relies
				// on when it reads without a null check.
				listDonnee.put((int)animal.getANIMAL_ID(), donnee);
			}
			else
			{
				listDonnee.put((int)animal.getANIMAL_ID(), donnee);
			}
		}
		
		// The empty-list message is switched to INVISIBLE rather than GONE, so it keeps its place
		// in the layout.
		if (this.listAnimal.size() == 0)
			this.tvNoAnimal.setVisibility(View.VISIBLE);
		else
			this.tvNoAnimal.setVisibility(View.INVISIBLE);
		
		// A new adapter is built on each call, which resets every row's modified flag to 0.
		if (this.production.getPRODUCTION_ID() == 2L)
		{
			veauAdapter = new CalculSeauVeauAdapter(this.listAnimal, listDonnee, this);
			veauAdapter.setList(this.listAnimal, listDonnee);
			this.lvDonnee.setAdapter(veauAdapter);
		}
		else
		{
			seauAdapter = new CalculSeauAdapter(this.listAnimal, listDonnee, this);
			seauAdapter.setList(this.listAnimal, listDonnee);
			this.lvDonnee.setAdapter(seauAdapter);
		}
	}
	
	/**
	 * Rafraichissement de la liste
	 */
	public void reload()
	{
		// Runs the lot or age-sorted query from onCreateView again, taking the lot from tvLot's
		// text. That text is empty when the null entry is selected.
		if (this.production.isPRODUCTION_LOT())
		{
			if (this.production.getPRODUCTION_ID() == 2L)
				this.listAnimal = Animal.getListTrieAgeLot(this.idProduction, this.tvLot.getText().toString());
			else
				this.listAnimal = Animal.getList(this.idProduction, this.tvLot.getText().toString(), null);
		}
		else
		{
			if (this.production.getPRODUCTION_ID() == 2L)
				this.listAnimal = Animal.getListTrieAge(this.idProduction);
			else
				this.listAnimal = Animal.getList(this.idProduction);
		}
		
		// Replaces the adapter, so unsaved flags shown by the old one are dropped.
		this.afficherDonnees();
	}
}
