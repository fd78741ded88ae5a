/*
 * Binds one list row per animal, showing its tag, its latest remark's date and text, a remark
 * count bubble and a lot header. The fragment builds it with an animal list, itself and an
 * optional production, and the Activity is taken from the fragment at construction. getView reuses
 * rows through a ViewHolder and fetches the remark count and unread state for each bind. It also
 * wires the bubble to open a RemarqueDialog, and closing the dialog refreshes the same row. Lot
 * headers depend on rows with equal lots sitting next to each other.
 */
package com.sylavan.elvor.remarque;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.dialogs.RemarqueDialog;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;
import com.sylavan.entite.Remarque;

import java.util.ArrayList;

public class HistoRemarqueAdapter extends BaseAdapter {

	private Activity                act;
   private Context                 context;
	private LayoutInflater			inflater;
	/**
	 * Always replaced by the constructor argument, so the adapter holds the same list object the
	 * fragment passes in.
	 */
	private ArrayList<Animal> 		listAnimaux = new ArrayList<Animal>();
	private HistoRemarqueFrag     fragment;
   /**
    * Null means all productions; it decides whether lot headers may appear at all, see getView.
    */
   private Production            production;

	/**
	 * The inflater, context and act are all read from fragment.getActivity(), so the fragment must
	 * be attached when the adapter is built.
	 */
	public HistoRemarqueAdapter(ArrayList<Animal> listAnimaux, HistoRemarqueFrag fragment, Production production) {
		this.listAnimaux = listAnimaux;
		inflater = LayoutInflater.from(fragment.getActivity());
	   context = fragment.getActivity();
	   act = fragment.getActivity();
	   this.fragment = fragment;
	   this.production = production;
	}

// *************************************************************************************************
//                                          ADAPTER
// *************************************************************************************************
	
	public ArrayList<Animal> getListAnimaux() {
		return listAnimaux;
	}

	@Override
	public int getCount() {
		return this.listAnimaux.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listAnimaux.get(position);
	}

	@Override
	public long getItemId(int position) {
		Animal animal = this.listAnimaux.get(position);
		// Row ids are the animal's ANIMAL_ID rather than the position.
		return animal.getANIMAL_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

      // Only fresh rows inflate histo_rem_cell and cache their views in a ViewHolder tag; recycled
      // rows reuse the tag.
      if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.histo_rem_cell, null);
			holder.tvBoucle      = (TextView)convertView.findViewById(R.id.tvHistoRemCellBoucle);
			holder.tvDate        = (TextView)convertView.findViewById(R.id.tvHistoRemCellDate);
			holder.tvLibelle     = (TextView)convertView.findViewById(R.id.tvHistoRemCellLibelle);
			holder.tvNbRemarque  = (TextView)convertView.findViewById(R.id.tvHistoRemCellRem);
			holder.flRemarque    = (FrameLayout)convertView.findViewById(R.id.flHistoRemCellRemarque);
			holder.ivRemarque    = (ImageView)convertView.findViewById(R.id.ivHistoRemCellRemarque);
			holder.tvLot         = (TextView)convertView.findViewById(R.id.tvHistoRemCellLot);
			holder.flLot         = (FrameLayout)convertView.findViewById(R.id.flHistoRemCellLot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rewritten on every bind because a recycled row's holder outlives the animal it first
		// showed; the click listener reads the animal through this field at click time.
		holder.position = position; // tres tres important pour le onClick

		// Remplissage de la ligne
		Animal animal = this.listAnimaux.get(position);
		
		Remarque remarque = animal.getLastRemarque();
		// An animal without remarks gets blank date and text, which also clears values left over
		// from a recycled row.
		if(remarque == null) {
		   holder.tvDate.setText("");
		   holder.tvLibelle.setText("");
		} else {
		   holder.tvDate.setText(remarque.getREMARQUE_DATE());
		   holder.tvLibelle.setText(remarque.getREMARQUE_LIBELLE());
		}
		
		holder.tvLot.setText(animal.getANIMAL_LOT());
		
		// Both values are fetched again for every bind, so scrolling triggers one count and one
		// unread check per row shown.
		final int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
		final Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
		
      holder.tvBoucle.setText(animal.getANIMAL_BOUCLE());
      holder.tvNbRemarque.setText("" + nbRem);
      
      // With all productions listed, lot headers are allowed; otherwise the production's own lot
      // flag decides.
      boolean showLot;
      if(this.production == null) { // Toutes les productions
         showLot = true;
      } else {
         showLot = production.isPRODUCTION_LOT();
      }
      
      holder.tvLot.setText(animal.getANIMAL_LOT());
      
      if(showLot) {
         // A header shows only on the first row of a run of equal lots: lots A, A, B give a header
         // at positions 0 and 2 and none at 1.
         if(position > 0) {
         	Animal animalPrec = this.listAnimaux.get(position-1);
         	if(animal.getANIMAL_LOT().equals(animalPrec.getANIMAL_LOT())) {
         		showLot = false;
         	}
         }
      } else {
         holder.flLot.setVisibility(View.GONE);
      }
      
      // Visibility is set in both branches so a recycled row never keeps a stale header state.
      if(showLot) {
         holder.flLot.setVisibility(View.VISIBLE);
      } else {
         holder.flLot.setVisibility(View.GONE);
      }
      
      // Unread remarks switch to the filled bubble with white count text; otherwise the empty
      // bubble with black text.
      if(existNonLu) {
         holder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
         holder.tvNbRemarque.setTextColor(Color.WHITE);
      } else {
         holder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
         holder.tvNbRemarque.setTextColor(Color.BLACK);
      }

		// Pour la mise a jour du compteur bulle remarque
      holder.flRemarque.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // The animal is resolved from holder.position when clicked, so a recycled row opens
			   // the dialog for the animal it currently shows.
			   final Animal animal = listAnimaux.get(holder.position);
			   RemarqueDialog remDial = new RemarqueDialog(context, act, animal.getANIMAL_ID());
			   remDial.show();
			   
			   // The dismiss listener is attached after show(). On close it fetches the count,
			   // unread state and last remark again and writes them straight into this row's views
			   // without notifying the adapter.
			   remDial.setOnDismissListener(new DialogInterface.OnDismissListener() {
               
               @Override
               public void onDismiss(DialogInterface dialog) {
                  int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
                  Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
                  holder.tvNbRemarque.setText("" + nbRem);
                  if(existNonLu) {
                     holder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
                     holder.tvNbRemarque.setTextColor(Color.WHITE);
                  } else {
                     holder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
                     holder.tvNbRemarque.setTextColor(Color.BLACK);
                  }
                  
                  // Reads the last remark through holder.position again, so it follows whatever
                  // animal the row shows at dismiss time.
                  Animal lastAnimal = listAnimaux.get(holder.position);
                  Remarque remarque = lastAnimal.getLastRemarque();
                  if(remarque == null) {
                     holder.tvDate.setText("");
                     holder.tvLibelle.setText("");
                  } else {
                     holder.tvDate.setText(remarque.getREMARQUE_DATE());
                     holder.tvLibelle.setText(remarque.getREMARQUE_LIBELLE());
                  }
               }
            });
			}
		});
	   return convertView;
	}

	/**
	 * Caches one cell's views, plus the position last bound to that cell.
	 */
	private class ViewHolder {
		public TextView     tvBoucle;
		public TextView     tvDate;
		public TextView     tvLibelle;
		public FrameLayout  flRemarque;
		public ImageView    ivRemarque;
		public TextView     tvLot;
		public FrameLayout  flLot;
		public TextView     tvNbRemarque;
		public int          position; // tres important pour recuperer l'animal de la ligne
	}
}
