/*
 * Builds the calculation menu. The tiles for productions 1, 2 and 3 are shown or hidden according
 * to each production's active flag, read once when the view is created. The direct calculation
 * tile is always available. Each production tile reads its production's preparation mode at click
 * time and picks a calculator fragment from it. The fragment's class name is passed to GeneralPage
 * with the production id, or a toast is shown when no calculator matches.
 */
package com.sylavan.elvor.calcul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Production;

public class CalculFrag extends Fragment {
	
	//Elements graphiques
	private FrameLayout flElevage, flLait, flBoucherie, flDirect;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcul, container, false);
		
		//Titre
		TextView tvTitre = (TextView)view.findViewById(R.id.tvTitre);
		if(tvTitre != null) tvTitre.setTypeface(Application.FONT_Museo_700);
		
		//Logo
		ImageView ivLogo = (ImageView)view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				// Returns to the home screen with a new, cleared task, so the back button cannot
				// come back to this menu.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		//**************** Partie droite
		flElevage = (FrameLayout) view.findViewById(R.id.flCalculElevage);
		flBoucherie = (FrameLayout) view.findViewById(R.id.flCalculBoucherie);
		flLait = (FrameLayout) view.findViewById(R.id.flCalculLait);
		flDirect = (FrameLayout) view.findViewById(R.id.flCalculDirect);
		
		//Gestion de l'activation et de la désactivation des items
		//ACTIF OU PAS ???
		Production prod = Production.getProduction(1);
		
		//ITEM 1
		if(prod.isPRODUCTION_IS_ACTIF()) flElevage.setVisibility(View.VISIBLE);
		else flElevage.setVisibility(View.GONE);
		
		//ITEM 2
		prod = Production.getProduction(2);
		if(prod.isPRODUCTION_IS_ACTIF()) flBoucherie.setVisibility(View.VISIBLE);
		else flBoucherie.setVisibility(View.GONE);
		
		//ITEM 3
		prod = Production.getProduction(3);
		if(prod.isPRODUCTION_IS_ACTIF()) flLait.setVisibility(View.VISIBLE);
		else flLait.setVisibility(View.GONE);
		
		//Event listener
		flDirect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nomClass = CalculDirectFrag.class.getName();
				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		flElevage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nomClass = null;
				//Recup de la verion du mode de préparation
				Production prod = Production.getProduction(1);
				// Preparation mode 2 opens the mixer calculator and mode 1 the bucket calculator;
				// any other value leaves nomClass null.
				if(prod.getPRODUCTION_PREPARATION() == 2) nomClass = CalculMelangeurFrag.class.getName();
				else if(prod.getPRODUCTION_PREPARATION() == 1) nomClass = CalculSeauFrag.class.getName();
				// A null class means the mode has no calculator, so the user gets a toast instead
				// of an empty GeneralPage.
				if(nomClass != null) {
					Intent intent = new Intent(getActivity(), GeneralPage.class);
					intent.putExtra("class", nomClass);
					intent.putExtra("production", prod.getPRODUCTION_ID());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Toast.makeText(getActivity(), "Aucun calcul possible pour ce mode de préparation", Toast.LENGTH_LONG).show();
				}
			}
		});
		flLait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nomClass = null;
				//Recup de la verion du mode de préparation
				Production prod = Production.getProduction(3);
				// Only preparation mode 1 is handled for production 3. It uses the milk variant of
				// the bucket calculator.
				if(prod.getPRODUCTION_PREPARATION() == 1) nomClass = CalculSeauLaitFrag.class.getName();
				if(nomClass != null) {
					Intent intent = new Intent(getActivity(), GeneralPage.class);
					intent.putExtra("class", nomClass);
					intent.putExtra("production", prod.getPRODUCTION_ID());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Toast.makeText(getActivity(), "Aucun calcul possible pour ce mode de préparation", Toast.LENGTH_LONG).show();
				}
			}
		});
		flBoucherie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nomClass = null;
				//Recup de la verion du mode de préparation
				Production prod = Production.getProduction(2);
				// Production 2 shares the bucket calculator with production 1 and tells them apart
				// only through the "production" extra.
				if(prod.getPRODUCTION_PREPARATION() == 1) nomClass = CalculSeauFrag.class.getName();
				if(nomClass != null) {
					Intent intent = new Intent(getActivity(), GeneralPage.class);
					intent.putExtra("class", nomClass);
					intent.putExtra("production", prod.getPRODUCTION_ID());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Toast.makeText(getActivity(), "Aucun calcul possible pour ce mode de préparation", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		return view;
	}
	
}
