/*
 * Lists every animal with its latest remark, filtered by a production spinner. onCreateView
 * inflates the layout and wires the logo back to the home screen. It fills the spinner with an all
 * entry followed by the active productions, then installs a HistoRemarqueAdapter over the full
 * animal list. Each spinner selection fetches a lot-sorted animal list for the chosen production
 * and swaps in a new adapter built with that production, which controls lot headers.
 */
package com.sylavan.elvor.remarque;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinProductionArrayAdapter;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;

import java.util.ArrayList;

public class HistoRemarqueFrag extends Fragment {
   
   private SpinProductionArrayAdapter  adapterProd;
   private HistoRemarqueAdapter        adapter;
	private Spinner 				         spinProd;
   private TextView                    tvProd;
   private Production                  prodEncours;
	private FrameLayout                 flProd;
   private ListView                    lvAnimal;
   private ArrayList<Animal>           listAnimal;
   private TextView                    tvNoAnimal;
   
   @Override
   public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.histo_rem, container, false);
      
      TextView tvTitre = (TextView)view.findViewById(R.id.tvTitre);
      // The title view may be absent from this layout, hence the null check before setting its
      // font.
      if(tvTitre != null) {
         tvTitre.setTypeface(Application.FONT_Museo_700);
      }
      
      ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
      ivLogo.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Accueil.class);
            // NEW_TASK with CLEAR_TASK discards the current task, so the home screen becomes its
            // only activity and back does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
         }
      });
      
      this.tvProd = (TextView) view.findViewById(R.id.tvHistoRemProd);
      this.flProd = (FrameLayout) view.findViewById(R.id.flHistoRemProduction);
      this.spinProd = (Spinner) view.findViewById(R.id.spinHistoRemProd);
      this.lvAnimal = (ListView) view.findViewById(R.id.lvHistoRemDonnee);
      this.tvNoAnimal = (TextView) view.findViewById(R.id.tvHistoRemNoAnimal);
      
      ArrayList<Production> listProd = Production.getListActive();
      
      this.listAnimal = Animal.getList();
      // Mixed list: index 0 holds the all label string and index i holds listProd.get(i - 1). The
      // selection listener relies on this order when it casts items.
      ArrayList<Object> list = new ArrayList<Object>();
      
      list.add(getResources().getString(R.string.toutes));
      for(int i = 0; i < listProd.size(); i++) {
         list.add(listProd.get(i));
      }
      
      // With exactly one active production the spinner block is hidden; with none or several it
      // stays visible.
      if(listProd.size() == 1) {
         this.flProd.setVisibility(View.GONE);
      } else {
         this.flProd.setVisibility(View.VISIBLE);
      }
      
      // Liste ANIMAL, passe en parametre le fragment pour recuperer l'objet LayoutInflater
      this.adapter = new HistoRemarqueAdapter(this.listAnimal, this, null);
      this.lvAnimal.setAdapter(this.adapter);
      
      // The empty message reflects only this first full list; later spinner selections do not
      // update it.
      if(this.listAnimal.size() == 0) {
         this.tvNoAnimal.setVisibility(View.VISIBLE);
      } else {
         this.tvNoAnimal.setVisibility(View.INVISIBLE);
      }
      
   // PRODUCTION
      this.prodEncours = null;
      this.adapterProd = new SpinProductionArrayAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, list, true);
      spinProd.setAdapter(adapterProd);
      // Selection is set before the listener is attached. When the spinner reports position 0 to
      // the listener, the unsorted list from Animal.getList() is replaced by the lot-sorted one.
      spinProd.setSelection(0); // pour le premier appel
      spinProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
            // Position 0 is the all entry: its item is the label string, the production is cleared
            // and 0L is passed in place of a production id.
            if(position == 0) {
               tvProd.setText((String)adapterProd.getItem(position));
               prodEncours = null;
               listAnimal = Animal.getListTrieLot(0L);
            } else {
               Production prod = (Production)adapterProd.getItem(position);
               tvProd.setText(prod.getPRODUCTION_NOM());
               prodEncours = prod;
               listAnimal = Animal.getListTrieLot(prodEncours.getPRODUCTION_ID());
            }
            
            // A fresh adapter is built rather than the old one being updated, because the
            // production it holds decides whether lot headers show.
            adapter = new HistoRemarqueAdapter(listAnimal, HistoRemarqueFrag.this, prodEncours);
            lvAnimal.setAdapter(adapter);
         }
         
         @Override
         public void onNothingSelected(AdapterView<?> adapter) {}
      });
      
      return view;
   }
}
