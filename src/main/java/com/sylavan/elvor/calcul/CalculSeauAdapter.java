/*
 * Shows one list row per animal with its litres drunk, water and powder, read from a SparseArray
 * of Donnee keyed by the animal id cast to int. The plus and minus buttons change the litres by
 * 0.1, recompute water and powder through the animal's Alimentation, and set the animal's flag in
 * listModif so the save button appears. The save dialog clears that flag once it reports a save.
 * The delete button asks the owning fragment to reload, and the remark button refreshes the remark
 * count and bubble when its dialog closes. Every click handler finds its animal through the
 * holder's current position, so recycled rows act on the item they now show.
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

public class CalculSeauAdapter extends BaseAdapter
{
	/**
	 * Rows in display order: list position i shows listAnimaux.get(i), and every click handler
	 * resolves its animal through this list.
	 */
	private ArrayList<Animal> listAnimaux = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
	private Activity act;
	/**
	 * Holds one Donnee per animal id, cast to int. getView and the handlers use the result without
	 * a null check, so every listed animal needs an entry, which the fragment's afficherDonnees
	 * puts in for each animal.
	 */
	private SparseArray<Donnee> listDonnee;
	/**
	 * Per animal id, 1 once the litres changed through plus or minus and 0 after a recorded save;
	 * it alone decides whether the save button shows.
	 */
	private SparseIntArray listModif;
	
	private CalculSeauFrag fragment;
	
	public CalculSeauAdapter(ArrayList<Animal> listAnimaux, SparseArray<Donnee> listDonnee, CalculSeauFrag calculSeauFrag)
	{
		this.listAnimaux = listAnimaux;
		this.inflater = LayoutInflater.from(calculSeauFrag.getActivity());
		this.context = calculSeauFrag.getActivity();
		this.act = calculSeauFrag.getActivity();
		this.fragment = calculSeauFrag;
		this.listDonnee = listDonnee;
		// Must run after listDonnee is assigned, because it takes its keys from that array.
		this.initListModif();
	}
	
	public SparseArray<Donnee> getListDonnee()
	{
		return this.listDonnee;
	}
	
	/**
	 * Starts every animal known at construction at 0, so all save buttons start hidden; an id
	 * added later has no key here, and SparseIntArray.get returns 0 for it too.
	 */
	private void initListModif()
	{
		this.listModif = new SparseIntArray();
		for (int i = 0 ; i < this.listDonnee.size() ; i++)
		{
			int key = this.listDonnee.keyAt(i);
			this.listModif.put(key, 0);
		}
	}
	
	public ArrayList<Animal> getListAnimaux()
	{
		return this.listAnimaux;
	}
	
	/**
	 * Swaps both lists but keeps listModif as built and does not call notifyDataSetChanged, so the
	 * caller must refresh the list itself.
	 */
	public void setList(ArrayList<Animal> listAnimaux, SparseArray<Donnee> listDonnee)
	{
		this.listAnimaux = listAnimaux;
		this.listDonnee = listDonnee;
	}
	
	/**
	 * Caches a row's views in the row's tag. position is rewritten on every bind, so listeners
	 * attached to a reused row act on its current item rather than the one it first showed.
	 */
	private class ViewHolder
	{
		public int position;
		public FrameLayout flMoins;
		public FrameLayout flPlus;
		public FrameLayout flSave;
		public FrameLayout flDelete;
		public FrameLayout flRemarque;
		public TextView tvBoucle;
		public TextView tvEau;
		public TextView tvPoudre;
		public TextView tvNbLitre;
		public TextView tvNbRemarque;
		public ImageView ivRemarque;
	}
	
	@Override
	public int getCount()
	{
		return this.listAnimaux.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.listAnimaux.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		Animal animal = this.listAnimaux.get(position);
		// Returns the same id that keys listDonnee and listModif.
		return animal.getANIMAL_ID();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		
		// A fresh row is inflated and its views looked up once; a recycled row gets its holder
		// back from the tag.
		if (view == null)
		{
			holder = new ViewHolder();
			
			//On récupère le layout de la cellule
			view = this.inflater.inflate(R.layout.calcul_seau_cell, null);
			
			holder.tvBoucle = (TextView) view.findViewById(R.id.tvCalculSeauBoucle);
			holder.tvEau = (TextView) view.findViewById(R.id.tvCalculSeauEau);
			holder.tvPoudre = (TextView) view.findViewById(R.id.tvCalculSeauPoudre);
			holder.tvNbLitre = (TextView) view.findViewById(R.id.tvCalculSeauNbLitre);
			holder.tvNbRemarque = (TextView) view.findViewById(R.id.tvCalculSeauRem);
			
			holder.flSave = (FrameLayout) view.findViewById(R.id.flCalculSeauSave);
			holder.flMoins = (FrameLayout) view.findViewById(R.id.flCalculSeauMoins);
			holder.flPlus = (FrameLayout) view.findViewById(R.id.flCalculSeauPlus);
			holder.flDelete = (FrameLayout) view.findViewById(R.id.flCalculSeauSupprimer);
			holder.flRemarque = (FrameLayout) view.findViewById(R.id.flCalculSeauRemarque);
			holder.ivRemarque = (ImageView) view.findViewById(R.id.ivCalculSeauRemarque);
			
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.position = position;
		
		final Animal				animal;
		final Donnee				donnee;
		final int							nbRem;
		final Boolean					existNonLu;
		final ViewHolder				cellHolder = holder;
		int modif;
		
		animal = this.listAnimaux.get(position);
		donnee = this.listDonnee.get((int)animal.getANIMAL_ID());
		nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
		existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
		// A missing key reads as 0, so such a row shows no save button.
		modif = this.listModif.get((int)animal.getANIMAL_ID());
		
		holder.tvBoucle.setText(animal.getANIMAL_BOUCLE());
		// String.format without a Locale uses the device's default, so the decimal separator
		// follows it (e.g. "1,5 L" or "1.5 L").
		holder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
		holder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
		holder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_POUDRE()));
		holder.tvNbRemarque.setText(nbRem+"");
		
		if (modif == 0)
			holder.flSave.setVisibility(View.INVISIBLE);
		else
			holder.flSave.setVisibility(View.VISIBLE);
		
		if (existNonLu)
		{
			holder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
			holder.tvNbRemarque.setTextColor(Color.WHITE);
		}
		else
		{
			holder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
			holder.tvNbRemarque.setTextColor(Color.BLACK);
		}
		
		// Lowers the litres by 0.1 but never below 0: 0.05 gives 0.05 - 0.1 < 0, so 0; 0.3 gives
		// about 0.2. Water and powder are then recomputed for the new litres.
		holder.flMoins.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animal animal = listAnimaux.get(cellHolder.position);
				Alimentation alimentation = animal.getAlimentation();
				if (alimentation != null)
				{
					Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
					double nbLitre = donnee.getDONNEE_BUVEE_LITRE();
					if (nbLitre-0.1 >= 0)
						nbLitre -= 0.1;
					else
						nbLitre = 0;
					donnee.setDONNEE_BUVEE_LITRE(nbLitre);
					// The result must hold the keys "eau" and "poudre"; they become the new water
					// and powder values.
					HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
					donnee.setDONNEE_EAU(dico.get("eau"));
					donnee.setDONNEE_POUDRE(dico.get("poudre"));
					// Stores the same object again under its id. SparseArray.append falls back to
					// an ordinary put when the key is not above every existing key.
					listDonnee.append((int)animal.getANIMAL_ID(), donnee);
					cellHolder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
					cellHolder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
					cellHolder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_POUDRE()));
					
					// Indiquer que cet item a été modifié
					listModif.put((int)animal.getANIMAL_ID(), 1);
					// Shown at once, without waiting for the adapter to rebind.
					cellHolder.flSave.setVisibility(View.VISIBLE);
				}
				else
				{
					// Without an Alimentation nothing is changed or flagged; only the message
					// appears.
					Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Same as the minus handler but with no upper bound: 1.2 becomes about 1.3, shown as "1.3
		// L".
		holder.flPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animal animal = listAnimaux.get(cellHolder.position);
				Alimentation alimentation = animal.getAlimentation();
				if (alimentation != null)
				{
					Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
					double nbLitre = donnee.getDONNEE_BUVEE_LITRE()+0.1;
					donnee.setDONNEE_BUVEE_LITRE(nbLitre);
					HashMap<String, Double> dico = alimentation.getQteEauPoudreBuvee(nbLitre);
					donnee.setDONNEE_EAU(dico.get("eau"));
					donnee.setDONNEE_POUDRE(dico.get("poudre"));
					listDonnee.append((int)animal.getANIMAL_ID(), donnee);
					cellHolder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
					cellHolder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
					cellHolder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_POUDRE()));
					
					// Indiquer que cet item a été modifié
					listModif.put((int)animal.getANIMAL_ID(), 1);
					cellHolder.flSave.setVisibility(View.VISIBLE);
				}
				else
				{
					Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The listener is added after show() but still fires, because it only runs when the dialog
		// is closed.
		holder.flDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final Animal animal = listAnimaux.get(cellHolder.position);
				final AnimalDeleteDialog delDial = new AnimalDeleteDialog(context, animal);
				
				delDial.show();
				delDial.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// A reason above 0 means the dialog chose a deletion reason; otherwise
						// closing the dialog leaves the animal in place.
						if (delDial.raisonSuppr > 0)
						{
							AsyncAnimalDelete async = new AsyncAnimalDelete(animal, null, null, context);
							async.execute();
							
							// Rechargement de la liste
							fragment.reload();
						}
					}
				});
			}});
		
		holder.flSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final Animal animal = listAnimaux.get(cellHolder.position);
				Production production = Production.getProduction(animal.getANIMAL_PRODUCTION());
				Donnee donnee = listDonnee.get((int)animal.getANIMAL_ID());
				
				// A record with id 0 is first completed from the animal and its production (animal
				// id, age as day, server id 0, weaning, number of drinks). This happens even when
				// the animal has no Alimentation and the dialog never opens.
				if (donnee.getDONNEE_ID() == 0)
				{
					donnee.setDONNEE_ANIMAL(animal.getANIMAL_ID());
					donnee.setDONNEE_JOUR((int)animal.getAgeAlimentation());
					donnee.setDONNEE_ID_SERVEUR(0L);
					donnee.setDONNEE_ID(0L);
					donnee.setDONNEE_ID_SEVRAGE(production.getPRODUCTION_SEVRAGE());
					donnee.setDONNEE_BUVEE_NB(production.getPRODUCTION_NB_BUVEE());
				}
				
				Alimentation alimentation = animal.getAlimentation();
				if (alimentation != null)
				{
					// The dialog gets the same Donnee object that listDonnee holds, with the
					// values set by plus and minus.
					SaveLitrageDialog litrageDial = new SaveLitrageDialog(context, animal.getANIMAL_ID(), donnee);
					litrageDial.show();
					litrageDial.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							// Remarks are counted again when the dialog closes, so the bubble and
							// count match whatever is stored now.
							int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
							Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
							cellHolder.tvNbRemarque.setText(nbRem+"");
							
							if (existNonLu)
							{
								cellHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
								cellHolder.tvNbRemarque.setTextColor(Color.WHITE);
							}
							else
							{
								cellHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
								cellHolder.tvNbRemarque.setTextColor(Color.BLACK);
							}
							
							// Indiquer que cet item n'a plus à être modifié, s'il a été enregistré
							if (litrageDial.isEnregistre()) {
								// The flag is cleared only when the dialog reports a save; closing
								// it without saving keeps the save button visible.
								listModif.put((int)animal.getANIMAL_ID(), 0);
								cellHolder.flSave.setVisibility(View.INVISIBLE);
							}
						}
					});
				}
				else
				{
					Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Only the remark count and bubble are refreshed here; the row's modified flag and values
		// are left alone.
		holder.flRemarque.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final Animal animal = listAnimaux.get(cellHolder.position);
				final RemarqueDialog remDial = new RemarqueDialog(context, act, animal.getANIMAL_ID());
				remDial.show();
				remDial.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
						Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
						cellHolder.tvNbRemarque.setText(nbRem+"");
						
						if (existNonLu)
						{
							cellHolder.ivRemarque.setImageResource(R.drawable.bubble_has_com);
							cellHolder.tvNbRemarque.setTextColor(Color.WHITE);
						}
						else
						{
							cellHolder.ivRemarque.setImageResource(R.drawable.bubble_no_com);
							cellHolder.tvNbRemarque.setTextColor(Color.BLACK);
						}
					}
				});
			}
		});
		
		return view;
	}
}
