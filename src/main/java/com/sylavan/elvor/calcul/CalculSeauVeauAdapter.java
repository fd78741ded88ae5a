/*
 * Shows one row per animal with its tag, litres drunk, water, powder and remark count, under a
 * header each time the feeding name changes. Every row reads its figures from the shared
 * listDonnee, keyed by animal id cast to int, and reads its unsaved flag from listModif under the
 * same key. Minus and plus change the litres in place, recompute water and powder through the
 * animal's Alimentation, and set the flag so the save button shows. Save opens a dialog that
 * clears the flag when it has saved. Delete confirms through a dialog, launches an async delete
 * and asks the fragment to reload. The remark button opens a dialog and refreshes the counter when
 * it closes.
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

public class CalculSeauVeauAdapter extends BaseAdapter {
	private ArrayList<Animal> listAnimaux = new ArrayList<Animal>();
	private LayoutInflater inflater;
	private Context context;
	private Activity act;
	private CalculSeauFrag fragment;
	/**
	 * Read for every row in getView, and edited in place by the minus and plus buttons, so the
	 * caller sees the new figures through getListDonnee without any copy.
	 */
	private SparseArray<Donnee> listDonnee;
	/**
	 * Holds 1 for an animal with an edit not yet saved and 0 otherwise; getView reads it to
	 * restore the save button when a cell is reused for another row.
	 */
	private SparseIntArray listModif;

	/**
	 * All three context references come from calculSeauFrag.getActivity(), so the fragment must be
	 * attached when the adapter is built.
	 */
	public CalculSeauVeauAdapter(ArrayList<Animal> listAnimaux, SparseArray<Donnee> listDonnee, CalculSeauFrag calculSeauFrag) {
		this.listAnimaux = listAnimaux;
		this.inflater = LayoutInflater.from(calculSeauFrag.getActivity());
		this.context = calculSeauFrag.getActivity();
		this.act = calculSeauFrag.getActivity();
		this.fragment = calculSeauFrag;
		this.listDonnee = listDonnee;
		initListModif();
	}

	public SparseArray<Donnee> getListDonnee() {
		return this.listDonnee;
	}

	// Initialise le tableau de comparaison (modification => enregistrer)
	private void initListModif() {
		this.listModif = new SparseIntArray();

		// Only ids present in listDonnee at construction get an entry; for any other id
		// SparseIntArray.get returns 0, so its save button stays hidden until an edit.
		for(int i = 0; i < this.listDonnee.size(); i++) {
			int key = this.listDonnee.keyAt(i);
			this.listModif.put(key, 0);
		}
	}

	public ArrayList<Animal> getListAnimaux() {
    	return this.listAnimaux;
	}

	/**
	 * listModif is left as it was, so an id kept in the new data keeps its unsaved flag and its
	 * save button.
	 */
	public void setList(ArrayList<Animal> listAnimaux, SparseArray<Donnee> listDonnee) {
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

	@Override
	public long getItemId(int position) {
		// The row id is the animal's id rather than its position.
		Animal animal = listAnimaux.get(position);
		return animal.getANIMAL_ID();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A cell is inflated and its views are looked up once; the holder stored as the tag spares
		// the lookups when the view is reused.
		if(view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.calcul_seau_veau_cell, null);

			holder.tvBoucle = (TextView)view.findViewById(R.id.tvCalculSeauBoucle);
			holder.tvEau = (TextView)view.findViewById(R.id.tvCalculSeauEau);
			holder.tvPoudre = (TextView)view.findViewById(R.id.tvCalculSeauPoudre);
			holder.tvNbLitre = (TextView)view.findViewById(R.id.tvCalculSeauNbLitre);
			holder.tvNbRemarque = (TextView)view.findViewById(R.id.tvCalculSeauRem);
			holder.flSave = (FrameLayout)view.findViewById(R.id.flCalculSeauSave);
			holder.flMoins = (FrameLayout)view.findViewById(R.id.flCalculSeauMoins);
			holder.flPlus = (FrameLayout)view.findViewById(R.id.flCalculSeauPlus);
			holder.flDelete = (FrameLayout)view.findViewById(R.id.flCalculSeauSupprimer);
			holder.flRemarque = (FrameLayout)view.findViewById(R.id.flCalculSeauRemarque);
			holder.ivRemarque = (ImageView)view.findViewById(R.id.ivCalculSeauRemarque);
			holder.flHeader = (FrameLayout)view.findViewById(R.id.flCalculSeauVeauHeader);
			holder.tvHeader = (TextView)view.findViewById(R.id.tvCalculSeauVeauHeader);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		// Updated on every bind because the click listeners read it at click time, so a reused
		// cell acts on the animal it now shows.
		holder.position = position;

		Animal animal = listAnimaux.get(position);

		// A header shows on row 0 and wherever the feeding name differs from the row above; names
		// A, A, B give headers on rows 0 and 2 only.
		if(position == 0) {
			holder.flHeader.setVisibility(View.VISIBLE);
			long age = animal.getAgeAlimentation();
			String nomAliment = Animal.getNomAlimentBoucherie(age);
			holder.tvHeader.setText(nomAliment);
		} else {
			long age = animal.getAgeAlimentation();
			String nomAliment = Animal.getNomAlimentBoucherie(age);

			Animal animPrec = listAnimaux.get(position - 1);
			long agePrec = animPrec.getAgeAlimentation();
			String nomAlimentPrec = Animal.getNomAlimentBoucherie(agePrec);
			if(nomAlimentPrec.equals(nomAliment)) {
				holder.flHeader.setVisibility(View.GONE);
			} else {
				holder.flHeader.setVisibility(View.VISIBLE);
			}
			// The text is set even while the header is hidden, so a reused cell never keeps
			// another row's name.
			holder.tvHeader.setText(nomAliment);
		}

		Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
		int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
		Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
		// Returns 0 for an id with no entry, which counts as unmodified.
		int modif = listModif.get((int)animal.getANIMAL_ID());

		holder.tvBoucle.setText(animal.getANIMAL_BOUCLE());
		// String.format uses the default locale, so the decimal separator follows the device, for
		// example "2,5 L" on a French device.
		holder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
		holder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
		holder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_POUDRE()));
		holder.tvNbRemarque.setText(nbRem + "");
		// INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
		// when it appears.
		if(modif == 0) {
			holder.flSave.setVisibility(View.INVISIBLE);
		} else {
			holder.flSave.setVisibility(View.VISIBLE);
		}
		if(existNonLu) {
			holder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
			holder.tvNbRemarque.setTextColor(Color.WHITE);
		} else {
			holder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
			holder.tvNbRemarque.setTextColor(Color.BLACK);
		}

		// Listeners are set again on each bind and replace those of the previous row; they reach
		// the cell through this final copy.
		final ViewHolder boundHolder = holder;
		holder.flMoins.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Animal animal = listAnimaux.get(boundHolder.position);
                Alimentation alimentation = animal.getAlimentation();
                if(alimentation != null) {
                	Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
                	double nbLitre = donnee.getDONNEE_BUVEE_LITRE();

					// Clamps at zero: 0.05 L gives 0.05 - 0.1 < 0 and becomes 0, while 0.3 L
					// becomes about 0.2 L.
					if(nbLitre - 0.1 >= 0) {
						nbLitre -= 0.1;
					} else {
						nbLitre = 0;
					}

					donnee.setDONNEE_BUVEE_LITRE(nbLitre);

					// Water and powder are always derived from the new litres, read from the keys
					// "eau" and "poudre" of the map that Alimentation returns.
					HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
					donnee.setDONNEE_EAU(dico.get("eau"));
					donnee.setDONNEE_POUDRE(dico.get("poudre"));
					// The object was already edited in place; this stores it again under the same
					// id.
					listDonnee.append((int)animal.getANIMAL_ID(), donnee);

					boundHolder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
					boundHolder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
					boundHolder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_POUDRE()));
					
					// Setting the flag here, and not only showing the button, keeps the save
					// button visible after the cell is scrolled away and reused.
					listModif.put((int)animal.getANIMAL_ID(), 1);

					boundHolder.flSave.setVisibility(View.VISIBLE);
                } else {
            	Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		holder.flPlus.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Animal animal = listAnimaux.get(boundHolder.position);
                Alimentation alimentation = animal.getAlimentation();
                if(alimentation != null) {
                	Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
                	// Plus has no upper bound; each click adds 0.1 L and recomputes water and
                	// powder the same way as minus.
                	double nbLitre = donnee.getDONNEE_BUVEE_LITRE() + 0.1;
					donnee.setDONNEE_BUVEE_LITRE(nbLitre);

					HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
					donnee.setDONNEE_EAU(dico.get("eau"));
					donnee.setDONNEE_POUDRE(dico.get("poudre"));
					listDonnee.append((int)animal.getANIMAL_ID(), donnee);

					boundHolder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
					boundHolder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
					boundHolder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_POUDRE()));
					
					listModif.put((int)animal.getANIMAL_ID(), 1);

					boundHolder.flSave.setVisibility(View.VISIBLE);
                } else {
            		Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		holder.flDelete.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				final Animal animal = listAnimaux.get(boundHolder.position);

				final AnimalDeleteDialog delDial = new AnimalDeleteDialog(context, animal);
				delDial.show();
				
				// On alerte le fragment précédent du choix de supprimer le veau
				delDial.setOnDismissListener(new DialogInterface.OnDismissListener() {											
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The animal is deleted only when the dialog leaves a positive
						// raisonSuppr; any other dismissal leaves it untouched.
						if(delDial.raisonSuppr > 0) {
							AsyncAnimalDelete async = new AsyncAnimalDelete(animal, null, null, context);
							async.execute();

							// The reload starts right after the task is launched and does not wait
							// for the server; the dialog already marked the animal deleted locally.
							fragment.reload();
						}
					}
				});
			}
		});
		
		holder.flSave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				final Animal animal = listAnimaux.get(boundHolder.position);
                Production prod = Production.getProduction(animal.getANIMAL_PRODUCTION());
                Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
                
                // A DONNEE_ID of 0 means the data has no stored record yet, so its links are
                // filled from the animal and its production before the dialog saves it; the day is
                // the feeding age cut to an int.
                if(donnee.getDONNEE_ID() == 0) {
                	donnee.setDONNEE_ANIMAL(animal.getANIMAL_ID());
                	donnee.setDONNEE_JOUR((int) animal.getAgeAlimentation());
					donnee.setDONNEE_ID_SERVEUR(0);
					donnee.setDONNEE_ID(0);
					donnee.setDONNEE_ID_SEVRAGE(prod.getPRODUCTION_SEVRAGE());
					donnee.setDONNEE_BUVEE_NB(prod.getPRODUCTION_NB_BUVEE());
                }
                
                Alimentation alimentation = animal.getAlimentation();
                if(alimentation != null) {
					// The dialog gets the same Donnee object the row displays, so it saves the
					// litres, water and powder shown on screen.
					final SaveLitrageDialog litrageDial = new SaveLitrageDialog(context, animal.getANIMAL_ID(), donnee);
					litrageDial.show();
					
					// On dismiss, the remark counter is refreshed, because the dialog can add
					// remarks. The unsaved flag is cleared when the dialog saved.
					litrageDial.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
							Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
							
							boundHolder.tvNbRemarque.setText(nbRem + "");
							if(existNonLu) {
								boundHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
								boundHolder.tvNbRemarque.setTextColor(Color.WHITE);
							} else {
								boundHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
								boundHolder.tvNbRemarque.setTextColor(Color.BLACK);
							}
							
							if (litrageDial.isEnregistre()) {
								listModif.put((int)animal.getANIMAL_ID(), 0);
								boundHolder.flSave.setVisibility(View.INVISIBLE);
							}
						}

					});
                } else {
                	Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_LONG).show();
                }
            }
        });
		
		holder.flRemarque.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				final Animal animal = listAnimaux.get(boundHolder.position);
                // This dialog takes the activity as well as the context.
                RemarqueDialog remDial = new RemarqueDialog(context, act, animal.getANIMAL_ID());
                remDial.show();

                remDial.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Counts are read again after the dialog closes because it can add remarks
                        // or mark them as read.
                        int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
                        Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());

                        boundHolder.tvNbRemarque.setText(nbRem + "");
                        if(existNonLu) {
                            boundHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
                            boundHolder.tvNbRemarque.setTextColor(Color.WHITE);
                        } else {
                            boundHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
                            boundHolder.tvNbRemarque.setTextColor(Color.BLACK);
                        }
                    }
                });
            }
        });

		return view;
	}

	/**
	 * Caches the views of one cell together with the position it currently shows.
	 */
	private class ViewHolder {
		public FrameLayout flDelete;
		public FrameLayout flSave;
		public FrameLayout flMoins;
		public FrameLayout flPlus;
		public FrameLayout flRemarque;
		public FrameLayout flHeader;
		public TextView tvBoucle;
		public TextView tvNbLitre;
		public TextView tvEau;
		public TextView tvPoudre;
		public TextView tvNbRemarque;
		public TextView tvHeader;
		public ImageView ivRemarque;
		public int position;
	}

}
