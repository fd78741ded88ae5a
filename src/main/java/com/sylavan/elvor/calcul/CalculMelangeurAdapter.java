/*
 * Shows one list row per animal with its litre amount, its remark count and an unread-remark
 * badge, reading litres from a SparseArray keyed by the animal id cast to int. The minus and plus
 * buttons change that shared map in place by 0.1. They then call the fragment's calculerPoudreEau,
 * and set a flag in a parallel SparseIntArray that shows the row's save button. Save builds or
 * reuses a Donnee from the animal's Alimentation and opens a SaveLitrageDialog. The delete and
 * remark buttons open dialogs whose dismiss listeners update the row or make the fragment reload.
 */
package com.sylavan.elvor.calcul;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncAnimalDelete;
import com.sylavan.dialogs.AnimalDeleteDialog;
import com.sylavan.dialogs.RemarqueDialog;
import com.sylavan.dialogs.SaveLitrageDialog;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.Production;
import com.sylavan.entite.Remarque;

import java.util.ArrayList;
import java.util.HashMap;

public class CalculMelangeurAdapter extends BaseAdapter {	

	/**
	 * Receives calculerPoudreEau after each litre change and reload after a confirmed delete.
	 */
	private CalculMelangeurFrag fragment;
	private Activity act;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Animal> listAnimaux = new ArrayList<Animal>();
	/**
	 * Litres per animal, keyed by (int) animal id; the instance passed in is changed here
	 * directly, so whoever holds it sees each click.
	 */
	private SparseArray<Double> listDonnee;
	/**
	 * Per-animal flag: 1 means the litre value changed and is not saved yet, which keeps the save
	 * button visible; 0 hides it.
	 */
	private SparseIntArray listModif;
	
	/**
	 * Inflater, context and activity all come from the fragment's activity at construction time.
	 */
	public CalculMelangeurAdapter(ArrayList<Animal> listAnimaux, SparseArray<Double> listDonnee, CalculMelangeurFrag fragment) {
		this.listAnimaux = listAnimaux;
		this.inflater = LayoutInflater.from(fragment.getActivity());
		this.context = fragment.getActivity();
		this.act = fragment.getActivity();
		this.fragment = fragment;
		this.listDonnee = listDonnee;
		this.initListModif();
	}


	public SparseArray<Double> getListDonnee() {
		return listDonnee;
	}
	
	/**
	 * Sets every key present in listDonnee to 0; ids missing from listModif also read as 0, since
	 * SparseIntArray.get defaults to 0.
	 */
	private void initListModif(){
		listModif = new SparseIntArray();
		for (int i = 0; i < listDonnee.size(); i++){
			int key = listDonnee.keyAt(i);
			listModif.put(key, 0);
		}
	}


	public ArrayList<Animal> getListAnimaux() {
		return listAnimaux;
	}
	
	/**
	 * Replaces both lists but leaves listModif as it is and does not call notifyDataSetChanged.
	 */
	public void setList(ArrayList<Animal> listAnimaux, SparseArray<Double> listDonnee) {
		this.listAnimaux = listAnimaux;
		this.listDonnee = listDonnee;
	}

	@Override
	public int getCount() {
		return listAnimaux.size();
	}

	@Override
	public Object getItem(int position) {
		return listAnimaux.get(position);
	}

	/**
	 * Item ids follow the animal id rather than the position.
	 */
	@Override
	public long getItemId(int position) {
		Animal animal = listAnimaux.get(position);
		return animal.getANIMAL_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder cellHolder;
		final Animal animal;
		
		// A new row inflates the layout once and caches its views in a ViewHolder stored as the
		// tag; a recycled row reuses that holder.
		if (convertView == null) {
			cellHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.calcul_melangeur_cell, null);
			cellHolder.tvBoucle = (TextView)convertView.findViewById(R.id.tvCalculMelBoucle);
			cellHolder.tvNbLitre = (TextView)convertView.findViewById(R.id.tvCalculMelNbLitre);
			cellHolder.tvNbRemarque = (TextView)convertView.findViewById(R.id.tvCalculMelRem);
			cellHolder.flSave = (FrameLayout)convertView.findViewById(R.id.flCalculMelSave);
			cellHolder.flMoins= (FrameLayout)convertView.findViewById(R.id.flCalculMelMoins);
			cellHolder.flPlus= (FrameLayout)convertView.findViewById(R.id.flCalculMelPlus);
			cellHolder.flDelete= (FrameLayout)convertView.findViewById(R.id.flCalculMelSupprimer);
			cellHolder.flRemarque= (FrameLayout)convertView.findViewById(R.id.flCalculMelRemarque);
			cellHolder.ivRemarque = (ImageView)convertView.findViewById(R.id.ivCalculMelRemarque);
			
			convertView.setTag(cellHolder);
		
		} else {
			cellHolder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners read cellHolder.position at click time, so they act on the animal this row
		// shows after its latest bind.
		cellHolder.position = position;
		
		animal = listAnimaux.get(position);
		
		Double nbLitre = this.listDonnee.get((int) animal.getANIMAL_ID());
		int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
		Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
		// 1 shows the save button, so a recycled row shows the state of its new animal rather than
		// the old one.
		int modif = this.listModif.get((int)animal.getANIMAL_ID());
		
		cellHolder.tvBoucle.setText(animal.getANIMAL_BOUCLE());
		// One decimal in the default locale, e.g. 2.35 shows as 2.4, or 2,4 with a French locale.
		cellHolder.tvNbLitre.setText(String.format("%.1f", nbLitre));
		cellHolder.tvNbRemarque.setText("" + nbRem);
		
		if(modif == 0){
			cellHolder.flSave.setVisibility(View.INVISIBLE);
		}else{
			cellHolder.flSave.setVisibility(View.VISIBLE);
		}
			
		if(existNonLu){
			cellHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
			cellHolder.tvNbRemarque.setTextColor(Color.WHITE);
		}else{
			cellHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
			cellHolder.tvNbRemarque.setTextColor(Color.BLACK);
		}
		
		// Every bind installs new listeners, replacing those bound for the row's previous animal.
		cellHolder.flMoins.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Animal animal = listAnimaux.get(cellHolder.position);
				
				double nbLitre = listDonnee.get((int) animal.getANIMAL_ID());
				// Floors at zero: 0.5 becomes 0.4, while 0.05 would go negative and is set to 0.0
				// instead.
				if(nbLitre - 0.1 >= 0){
					nbLitre -= 0.1;
				}else{
					nbLitre = 0.0;
				}
				// The key already exists, so append replaces the stored value rather than adding
				// an entry.
				listDonnee.append((int) animal.getANIMAL_ID(), nbLitre);
				
				cellHolder.tvNbLitre.setText(String.format("%.1f", nbLitre));

				// Runs after the map is updated so the fragment's recalculation sees the new
				// amount.
				fragment.calculerPoudreEau();
				listModif.put((int) animal.getANIMAL_ID(), 1);
				cellHolder.flSave.setVisibility(View.VISIBLE);
				
			}
			
		});
		
		// No upper bound; each click adds 0.1.
		cellHolder.flPlus.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				Animal animal = listAnimaux.get(cellHolder.position);
				
				double nbLitre = listDonnee.get((int) animal.getANIMAL_ID());
				nbLitre += 0.1;
				listDonnee.append((int) animal.getANIMAL_ID(), nbLitre);
				
				cellHolder.tvNbLitre.setText(String.format("%.1f", nbLitre));
				
				fragment.calculerPoudreEau();
				listModif.put((int) animal.getANIMAL_ID(), 1);
				cellHolder.flSave.setVisibility(View.VISIBLE);
			}
			
		});
		
		cellHolder.flDelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				final Animal animal = listAnimaux.get(cellHolder.position);
				
				final AnimalDeleteDialog delDial = new AnimalDeleteDialog(context, animal);
				delDial.show();

				delDial.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// A raisonSuppr above zero means a deletion was confirmed; the delete
							// runs in the background and the fragment reloads its list.
							if(delDial.raisonSuppr > 0){
								AsyncAnimalDelete async = new AsyncAnimalDelete(animal, null, null, context);
								async.execute();
								fragment.reload();
							}
						}
					});
				
			}
			
		});
		
		cellHolder.flSave.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				final Animal animal = listAnimaux.get(cellHolder.position);
				final Production prod = Production.getProduction(animal.getANIMAL_PRODUCTION());
				Donnee donnee = animal.getDonnee();
				// Without stored data, a fresh Donnee gets ids 0, a day taken from the feeding
				// age, and the weaning and feed-count values of the animal's production.
				if(donnee == null){
					donnee = new Donnee();
					donnee.setDONNEE_ANIMAL(animal.getANIMAL_ID());
					donnee.setDONNEE_JOUR((int)animal.getAgeAlimentation());
					donnee.setDONNEE_ID_SERVEUR(0L);
					donnee.setDONNEE_ID(0L);
					donnee.setDONNEE_ID_SEVRAGE(prod.getPRODUCTION_SEVRAGE());
					donnee.setDONNEE_BUVEE_NB(prod.getPRODUCTION_NB_BUVEE());
				}
				double nbLitre = listDonnee.get((int) animal.getANIMAL_ID());
				Alimentation alimentation = animal.getAlimentation();
				
				if(alimentation != null){
					
					// Production 3 keeps the complement, water and milk amounts and sets powder to
					// 0; any other production keeps water and powder and sets complement and milk
					// to 0. Both call getQteEauPoudreBuvee with the same litres and read different
					// keys.
					if(prod.getPRODUCTION_ID() == 3){
						
						//ON CALCUL la quantité en eau, lait et complément
						HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
						donnee.setDONNEE_COMPLEMENT(dico.get("complement"));
						donnee.setDONNEE_EAU(dico.get("eau"));
						donnee.setDONNEE_LAIT(dico.get("lait"));
						donnee.setDONNEE_POUDRE(0.0);
						
					}else{
						
						//ON CALCUL la quantité en eau et poudre
						HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
						donnee.setDONNEE_COMPLEMENT(0.0);
						donnee.setDONNEE_EAU(dico.get("eau"));
						donnee.setDONNEE_LAIT(0.0);
						donnee.setDONNEE_POUDRE(dico.get("poudre"));
					}
					donnee.setDONNEE_BUVEE_LITRE(nbLitre);
					
					// The dialog receives the prepared Donnee; its result is only checked on
					// dismiss through isEnregistre.
					final SaveLitrageDialog litrageDial = new SaveLitrageDialog(context, animal.getANIMAL_ID(), donnee);
					litrageDial.show();
					// Closing the dialog in any way refreshes the remark badge; saving in it also
					// clears the unsaved flag for this animal.
					litrageDial.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
								Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
								
								cellHolder.tvNbRemarque.setText("" + nbRem);
								
								if(existNonLu){
									cellHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
									cellHolder.tvNbRemarque.setTextColor(Color.WHITE);
								}else{
									cellHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
									cellHolder.tvNbRemarque.setTextColor(Color.BLACK);
								}
								
								if (litrageDial.isEnregistre()) {
									listModif.put((int) animal.getANIMAL_ID(), 0);
									cellHolder.flSave.setVisibility(View.INVISIBLE);
								}
							}
						});
				}else{
					// Nothing is saved, so the modified flag and the save button stay as they
					// were.
					Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_LONG).show();
				}
				
			}
			
		});
		
		// After the remark dialog closes, the count and badge are read again, as remarks may have
		// been added or read.
		cellHolder.flRemarque.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				final Animal animal = listAnimaux.get(cellHolder.position);
				final RemarqueDialog remDial = new RemarqueDialog(context, act, animal.getANIMAL_ID());
				remDial.show();
				remDial.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
							Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
							
							cellHolder.tvNbRemarque.setText("" + nbRem);
							
							if(existNonLu){
								cellHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
								cellHolder.tvNbRemarque.setTextColor(Color.WHITE);
							}else{
								cellHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
								cellHolder.tvNbRemarque.setTextColor(Color.BLACK);
							}
						}
					});
			}
			
		});

		return convertView;
	}
	

	/**
	 * Caches the row's views and the position of its latest bind, which the click listeners use.
	 */
	private class ViewHolder {
		public TextView tvBoucle, tvNbLitre, tvNbRemarque;
		public FrameLayout flDelete, flMoins, flPlus, flSave, flRemarque;
		public ImageView ivRemarque;
		public int position;
	}

}
