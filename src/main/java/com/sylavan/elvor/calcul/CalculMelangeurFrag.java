/*
 * Shows how much water and milk powder a mixer needs for the animals of one production, and how to
 * split the water between cold and hot. onCreateView loads the production, picks the tank setting
 * and the animal list, then calls afficherDonnees. afficherDonnees sums each animal's quantities,
 * builds the list adapter and calls calculer, which formats the totals. calculerPoudreEau
 * recomputes the totals from the litres held by the adapter, and reload re-reads the animals and
 * starts the chain again. The totals and the selected tank are fields shared by all these steps.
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
import com.sylavan.elvor.adapter.SpinCuveArrayAdapter;
import com.sylavan.elvor.adapter.SpinStringArrayAdapter;
import com.sylavan.elvor.parametres.FondCuveInfoFrag;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.FondCuve;
import com.sylavan.entite.ListeValeur;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class CalculMelangeurFrag extends Fragment {

	private LinearLayout			llTemperature, llSendPlan;
	private TextView				tvEau, tvEauChaude, tvEauFroide, tvPoudre, tvNoAnimal;
	private TextView				tvLot;
	private FrameLayout				flLot, flLotTitre, flRetour;
	private long					idProduction;
	private Production				production;
	private Spinner					spinLot;
	private SpinCuveArrayAdapter	spCuveAdapter;
	private ListView				lvDonnee;
	private CalculMelangeurAdapter	melAdapter;
	private Boolean					lotLaunch;
	private Spinner					spinTemp;
	private SpinStringArrayAdapter	lotAdapter;
	/**
	 * Entry 0 is null and stands for "no lot chosen"; the lot names follow it.
	 */
	private ArrayList<String>		listLot;
	private ArrayList<Animal>		listAnimal;
	/**
	 * Selected tank; its temperature labels the hot water and drives the cold/hot split in
	 * calculer.
	 */
	private FondCuve				fondCuve;
	/**
	 * Running totals, shown in litres and grams; every path that changes them must call calculer.
	 */
	private double					nbEau, nbPoudre;

	/**
	 * The production is loaded here and again, from the arguments, in onCreateView; reload expects
	 * it to be non-null.
	 */
	public CalculMelangeurFrag(long idProduction)
	{
		this.idProduction=idProduction;
		production = Production.getProduction(idProduction);
		Bundle args = new Bundle();
		args.putLong("production", idProduction);
		setArguments(args);
	}

	/** Used by the system when it re-creates the fragment. */
	public CalculMelangeurFrag()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The id is read from the arguments so a fragment re-created through the no-argument
		// constructor still finds its production.
		idProduction = getArguments().getLong("production");
		production = Production.getProduction(idProduction);
		View view = inflater.inflate(R.layout.calcul_melangeur2, container, false);
		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
			// production must be non-null here and in reload, because it is dereferenced without a
			// check.
			Sevrage sevrage = Sevrage.getSevrage(production.getPRODUCTION_SEVRAGE());
			if (sevrage != null)
				tvTitre.setText(sevrage.getSEVRAGE_NOM());
			else
				tvTitre.setText("");
		}
		flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty intent with RESULT_OK tells the caller that the screen closed normally.
				Intent intent = new Intent();
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK with CLEAR_TASK leaves the home screen as the only activity in the
				// task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		tvEau = (TextView) view.findViewById(R.id.tvCalculMelQteEeau);
		tvEauChaude = (TextView) view.findViewById(R.id.tvCalculMelQteEeauChaude);
		tvEauFroide = (TextView) view.findViewById(R.id.tvCalculMelQteEeauFroide);
		tvPoudre = (TextView) view.findViewById(R.id.tvCalculMelQtePoudre);
		llTemperature = (LinearLayout) view.findViewById(R.id.llCalculMelModifierTemp);
		llSendPlan = (LinearLayout) view.findViewById(R.id.llCalculMelSendPlan);
		spinLot = (Spinner) view.findViewById(R.id.spCalculMelLot);
		tvLot = (TextView) view.findViewById(R.id.tvCalculMelLot);
		flLot = (FrameLayout) view.findViewById(R.id.flCalculMelLot);
		flLotTitre = (FrameLayout) view.findViewById(R.id.flCalculMelTitreLot);
		lvDonnee = (ListView) view.findViewById(R.id.lvCalculMelDonnee);
		tvNoAnimal = (TextView) view.findViewById(R.id.tvCalculMelNoAnimal);
		spinTemp = (Spinner) view.findViewById(R.id.spMelangeurModifierTemp);

		tvLot.setText("");
		tvEau.setText("");
		tvEauChaude.setText("");
		tvEauFroide.setText("");
		tvPoudre.setText("");
		lotLaunch = false;
		
		FrameLayout flInfo = (FrameLayout) view.findViewById(R.id.flMelangeurInfo);
		flInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nomClass = FondCuveInfoFrag.class.getName();
				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				intent.putExtra("from", CalculMelangeurFrag.class.getName());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		// Defaults to the first tank; the loop keeps the last one whose id matches the saved
		// parameter. The tank list must not be empty, or get(0) throws.
		int positionTemp = 0;
		ArrayList<FondCuve> listeTemp = ListeValeur.getListeCuve();
		for (int i = 0; i < listeTemp.size(); i++) {
			int idFondCuve = Parametre.getPARAM_FOND_CUVE();
			if (listeTemp.get(i).getCUVE_ID() == idFondCuve) {
				positionTemp = i;
			}
		}
		fondCuve = listeTemp.get(positionTemp);
		spCuveAdapter = new SpinCuveArrayAdapter(getActivity().getApplicationContext(),
				android.R.layout.simple_spinner_item, listeTemp);
		spinTemp.setAdapter(spCuveAdapter);
		// The listener fires for this selection as well, so the saved parameter is written back
		// and calculer runs with the default tank.
		spinTemp.setSelection(positionTemp);
		spinTemp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				fondCuve = spCuveAdapter.getItem(position);
				// Saves the chosen tank so the next opening of this screen preselects it.
				Parametre.setPARAM_FOND_CUVE(fondCuve.getCUVE_ID());
				calculer();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}

		});

		// In lot mode no animals are shown until a lot is picked; the spinner starts on the null
		// entry, which gives an empty list.
		if (production.isPRODUCTION_LOT()) {
			flLotTitre.setVisibility(View.VISIBLE);
			flLot.setVisibility(View.VISIBLE);
			listLot = new ArrayList<String>();
			listLot.add(null);
			listLot.addAll(Animal.getListLot(idProduction));
			spinLot.setAdapter(lotAdapter);
			lotAdapter = new SpinStringArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listLot);
			spinLot.setAdapter(lotAdapter);

			spinLot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					String lot = listLot.get(position);
					// Choosing the null entry clears the lot label, which reload later reads back
					// as the lot name.
					if (lot == null) {
						tvLot.setText("");
						listAnimal = new ArrayList<Animal>();
					} else {
						tvLot.setText(listLot.get(position));
						listAnimal = Animal.getList(idProduction, listLot.get(position), null);
					}
					afficherDonnees();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapter) {
				}

			});
		} else {
			// INVISIBLE rather than GONE, so the lot views keep their place in the layout.
			flLotTitre.setVisibility(View.INVISIBLE);
			flLot.setVisibility(View.INVISIBLE);
			listAnimal = Animal.getList(idProduction);
			afficherDonnees();
		}

		llSendPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nomClass = SendPlanFrag.class.getName();
				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				// SendPlanFrag receives the same production id that this screen uses.
				intent.putExtra("production", idProduction);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		return view;
	}

	private void calculer() {
		// String.format uses the default locale, so the decimal separator follows the device, e.g.
		// 5.0 L or 5,0 L.
		tvEau.setText(String.format("%.1f L", nbEau));
		tvPoudre.setText(String.format("%.1f g", nbPoudre));
		// The split comes back as text under the keys "froid" and "chaud"; cold water is labelled
		// at 20°C and hot water at the tank temperature.
		HashMap<String, String> dico = ListeValeur.getVolumeEauFroideChauche(nbEau, fondCuve.getCUVE_TEMP());
		tvEauFroide.setText(dico.get("froid") + " L " + getResources().getString(R.string.a) + " 20°C");
		tvEauChaude.setText(dico.get("chaud") + " L " + getResources().getString(R.string.a) + " " + fondCuve.getCUVE_TEMP() + "°C");
	}
	/**
	 * Rebuilds the totals from the per-animal litres now in the adapter, so edits made through the
	 * list replace the values that afficherDonnees computed.
	 */
	public void calculerPoudreEau() {
		nbEau=0;
		nbPoudre=0;
		for (int i = 0; i < melAdapter.getListDonnee().size(); i++) {
			int idAnimal = melAdapter.getListDonnee().keyAt(i);
			double nbLitre = melAdapter.getListDonnee().get(idAnimal);
			// Animal.getAnimal must return an animal for every key, because the result is
			// dereferenced without a check.
			Animal animal = Animal.getAnimal(idAnimal);
			Alimentation alimentation = animal.getAlimentation();
			// Animals without an Alimentation keep their litres in the list but add nothing to the
			// totals.
			if (alimentation != null) {
				HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
				nbEau += dico.get("eau");
				nbPoudre += dico.get("poudre");
			}
		}
		calculer();
	}
	private void afficherDonnees() {
		/**
		 * Calcul les qtes de poudre et d'eau pour un melangeur
		 */
		nbEau = 0;
		// Donnee takes priority over Alimentation. An animal with neither still gets a list entry
		// of 0.0 litres but adds nothing. Example: Donnee with 3.0 L and 450 g plus Alimentation
		// with 2.0 L and 300 g gives 5.0 L and 750.0 g.
		nbPoudre = 0;
		SparseArray<Double> listDonnee = new SparseArray<Double>();
		for (int i = 0; i < listAnimal.size(); i++) {
			Animal animal = listAnimal.get(i);
			Donnee donnee = animal.getDonnee();
			if (donnee != null) {
				nbEau += donnee.getDONNEE_EAU();
				nbPoudre += donnee.getDONNEE_POUDRE();
				// Keys are the animal ids narrowed to int; calculerPoudreEau later looks animals
				// up by these keys.
				listDonnee.put((int) animal.getANIMAL_ID(), donnee.getDONNEE_BUVEE_LITRE());
			} else {
				Alimentation alim = animal.getAlimentation();
				if( alim !=null ){
					nbEau += alim.getALIMENTATION_EAU();
					nbPoudre += alim.getALIMENTATION_POUDRE();
					listDonnee.put((int) animal.getANIMAL_ID(), alim.getNbLitreBuvee());
				}
				else
					listDonnee.put((int) animal.getANIMAL_ID(), 0.0);
			}
		}

		if( listAnimal.size()==0 )
			tvNoAnimal.setVisibility(View.VISIBLE);
		else
			tvNoAnimal.setVisibility(View.INVISIBLE);
		// The fragment passes itself to the adapter, and the adapter receives the same list and
		// map again through setList.
		melAdapter = new CalculMelangeurAdapter(listAnimal, listDonnee, this);
		melAdapter.setList(listAnimal, listDonnee);
		lvDonnee.setAdapter(melAdapter);
		
		// Shows the totals from the loop above until calculerPoudreEau recomputes them.
		calculer();
	}
	
	/**
	 * Uses the lot label as the selection key, so tvLot must match the lot chosen in the spinner.
	 */
	public void reload() {
		if (production.isPRODUCTION_LOT()) {
			listAnimal = Animal.getList(idProduction, tvLot.getText().toString(), null);
		} else {
			listAnimal = Animal.getList(idProduction);
		}
		afficherDonnees();
	}

}
