/*
 * Backs the milk bucket list, one row per animal, showing its tag, the litres per feeding and the
 * water, powder and milk amounts held in a Donnee that listDonnee keys by the animal ID cast to
 * int. The minus and plus buttons move the litres in 0.1 steps, ask the animal's Alimentation to
 * recompute water, powder and milk, rewrite the row in place and flag the animal in listModif so
 * its save button appears. Save opens SaveLitrageDialog and clears the flag after a save; delete
 * and remark open their dialogs and, on close, reload the owning CalculSeauLaitFrag or refresh the
 * remark badge.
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

public class CalculSeauLaitAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private Activity act;
    private CalculSeauLaitFrag fragment;
    /**
     * Dirty flag per animal ID: 0 means the row shows what was loaded or last saved, 1 means a
     * plus or minus click changed it and the save button must stay visible.
     */
    private SparseIntArray listModif;
    /**
     * Working values per animal, keyed by the animal ID cast to int; getView and every click
     * handler look the row's Donnee up here and read it without a null check, so each animal in
     * listAnimaux is expected to have an entry.
     */
    private SparseArray<Donnee> listDonnee;
    private ArrayList<Animal> listAnimaux = new ArrayList<>();

    /**
     * The inflater, context and act all come from the fragment's activity, so the fragment has to
     * be attached when the adapter is built.
     */
    public CalculSeauLaitAdapter(ArrayList<Animal> listAnimaux, SparseArray<Donnee> listDonnee, CalculSeauLaitFrag calculSeauLaitFrag)
    {
        this.listAnimaux = listAnimaux;
        this.inflater = LayoutInflater.from(calculSeauLaitFrag.getActivity());
        this.context = calculSeauLaitFrag.getActivity();
        this.act = calculSeauLaitFrag.getActivity();
        this.fragment = calculSeauLaitFrag;
        this.listDonnee = listDonnee;
        initListModif();
    }

    public SparseArray<Donnee> getListDonnee()
    {
        return listDonnee;
    }

    /**
     * Starts every animal present in listDonnee as unmodified; an animal missing from it still
     * reads as 0 later, because SparseIntArray.get returns 0 for an absent key.
     */
    private void initListModif()
    {
        this.listModif = new SparseIntArray();

        for (int i = 0; i < listDonnee.size(); i++)
        {
            int key = listDonnee.keyAt(i);
            listModif.put(key, 0);
        }
    }

    public ArrayList<Animal> getListAnimaux()
    {
        return listAnimaux;
    }

    /**
     * Swaps both lists without rebuilding listModif or calling notifyDataSetChanged, so flags
     * stored under earlier IDs remain and the ListView is not refreshed by this call.
     */
    public void setList(ArrayList<Animal> listAnimaux, SparseArray<Donnee> listDonnee)
    {
        this.listAnimaux = listAnimaux;
        this.listDonnee = listDonnee;
    }

    @Override
    public int getCount()
    {
        return listAnimaux.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listAnimaux.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row ID is the animal's ID, not its position.
        Animal animal = listAnimaux.get(position);
        return animal.getANIMAL_ID();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        final ViewHolder holder;

        // A new row is inflated only when the ListView offers no recycled one; the ViewHolder kept
        // in the tag avoids repeating the findViewById lookups on reuse.
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.calcul_seau_lait_cell, null);

            holder.tvBoucle = (TextView) view.findViewById(R.id.tvCalculSeauLaitBoucle);
            holder.tvLait = (TextView) view.findViewById(R.id.tvCalculSeauLaitLait);
            holder.tvEau = (TextView) view.findViewById(R.id.tvCalculSeauLaitEau);
            holder.tvPoudre = (TextView) view.findViewById(R.id.tvCalculSeauLaitPoudre);
            holder.tvNbLitre = (TextView) view.findViewById(R.id.tvCalculSeauLaitNbLitre);
            holder.tvNbRemarque = (TextView) view.findViewById(R.id.tvCalculSeauLaitRem);
            holder.flSave = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitSave);
            holder.flMoins = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitMoins);
            holder.flPlus = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitPlus);
            holder.flDelete = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitSupprimer);
            holder.flRemarque = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitRemarque);
            holder.ivRemarque = (ImageView) view.findViewById(R.id.ivCalculSeauLaitRemarque);
            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        // A recycled row's holder is rebound here, and the click listeners read
        // holderFinal.position when clicked, so they act on the animal the row shows now rather
        // than the one it was first built for.
        holder.position = position;

        final Animal animal = listAnimaux.get(position);
        final Donnee donnee = listDonnee.get((int) animal.getANIMAL_ID());
        int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
        Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
        // An animal without an entry reads as 0, i.e. unmodified.
        int modif = listModif.get((int) animal.getANIMAL_ID());

        holder.tvBoucle.setText(animal.getANIMAL_BOUCLE());
        // %.1f follows the default locale, so on a comma-decimal device 1.5 litres is shown as
        // "1,5 L".
        holder.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
        holder.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
        holder.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_COMPLEMENT()));
        holder.tvLait.setText(String.format("%.1f L", donnee.getDONNEE_LAIT()));
        holder.tvNbRemarque.setText("" + nbRem);

        // Visibility is set in both branches so a recycled row never keeps the save button of the
        // animal it showed before.
        if (modif == 0)
            holder.flSave.setVisibility(View.INVISIBLE);
        else
            holder.flSave.setVisibility(View.VISIBLE);

        // Unread remarks switch the bubble image and turn the count white; otherwise the empty
        // bubble and a black count are used.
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

        final ViewHolder holderFinal = holder;

        holder.flMoins.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Animal animal = listAnimaux.get(holderFinal.position);
                Alimentation alimentation = animal.getAlimentation();

                // Without an Alimentation there is nothing to derive water, powder and milk from,
                // so the values stay as they are and only a toast is shown.
                if (alimentation != null)
                {
                    Donnee donnee = listDonnee.get((int) animal.getANIMAL_ID());
                    // Rounds the stored litres to one decimal before stepping so repeated 0.1
                    // steps do not pile up binary error: 1.2999999 formats as "1.3", or "1,3" in a
                    // comma-decimal locale, which the replace turns back into "1.3" for
                    // parseDouble.
                    double nbLitre = Double.parseDouble(String.format("%.1f", donnee.getDONNEE_BUVEE_LITRE()).replace(",", "."));

                    // Clamps at zero: from 0.0 the step would give -0.1, so the value stays 0.
                    if (nbLitre - 0.1 >= 0)
                        nbLitre -= 0.1;
                    else
                        nbLitre = 0;

                    donnee.setDONNEE_BUVEE_LITRE(nbLitre);

                    // Water, powder and milk are recomputed from the new litres; the map is read
                    // under the keys "eau", "poudre" and "lait".
                    HashMap<String, Double> dico = alimentation.getQteEauPoudreLaitBuvee(nbLitre);

                    donnee.setDONNEE_EAU(dico.get("eau"));
                    donnee.setDONNEE_COMPLEMENT(dico.get("poudre"));
                    donnee.setDONNEE_LAIT(dico.get("lait"));

                    // The Donnee was already changed in place, so append, which acts as put for an
                    // existing key, just stores the same object again under its ID.
                    listDonnee.append((int) animal.getANIMAL_ID(), donnee);

                    holderFinal.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
                    holderFinal.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
                    holderFinal.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_COMPLEMENT()));
                    holderFinal.tvLait.setText(String.format("%.1f L", donnee.getDONNEE_LAIT()));

                    // Only this row is updated and flagged; the list is not rebound, so other rows
                    // keep their state.
                    listModif.put((int) animal.getANIMAL_ID(), 1);
                    holderFinal.flSave.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_SHORT).show();
            }
        });

        holder.flPlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Animal animal = listAnimaux.get(holderFinal.position);
                Alimentation alimentation = animal.getAlimentation();

                if (alimentation != null)
                {
                    Donnee donnee = listDonnee.get((int) animal.getANIMAL_ID());
                    double nbLitre = Double.parseDouble(String.format("%.1f", donnee.getDONNEE_BUVEE_LITRE()).replace(",", "."));

                    // Unlike the minus button there is no upper bound; the same one-decimal
                    // rounding is applied before the step.
                    nbLitre += 0.1;
                    donnee.setDONNEE_BUVEE_LITRE(nbLitre);

                    HashMap<String, Double> dico = alimentation.getQteEauPoudreLaitBuvee(nbLitre);

                    donnee.setDONNEE_EAU(dico.get("eau"));
                    donnee.setDONNEE_COMPLEMENT(dico.get("poudre"));
                    donnee.setDONNEE_LAIT(dico.get("lait"));

                    listDonnee.append((int) animal.getANIMAL_ID(), donnee);

                    holderFinal.tvNbLitre.setText(String.format("%.1f L", donnee.getDONNEE_BUVEE_LITRE()));
                    holderFinal.tvEau.setText(String.format("%.1f L", donnee.getDONNEE_EAU()));
                    holderFinal.tvPoudre.setText(String.format("%.1f g", donnee.getDONNEE_COMPLEMENT()));
                    holderFinal.tvLait.setText(String.format("%.1f L", donnee.getDONNEE_LAIT()));

                    listModif.put((int) animal.getANIMAL_ID(), 1);
                    holderFinal.flSave.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_SHORT).show();
            }
        });

        holder.flDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Animal animal = listAnimaux.get(holderFinal.position);

                // Only a positive raisonSuppr set by the dialog starts the delete; any other value
                // on dismiss leaves the animal untouched.
                final AnimalDeleteDialog delDial = new AnimalDeleteDialog(context, animal);
                delDial.show();
                delDial.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        if (delDial.raisonSuppr > 0)
                        {
                            AsyncAnimalDelete async = new AsyncAnimalDelete(animal, null, null, context);
                            async.execute();
                            // reload runs right after execute without waiting for the background
                            // delete; the dialog already marked the animal deleted locally.
                            fragment.reload();
                        }
                    }
                });
            }
        });

        holder.flSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Animal animal = listAnimaux.get(holderFinal.position);
                Production prod = Production.getProduction(animal.getANIMAL_PRODUCTION());
                Donnee donnee = listDonnee.get((int) animal.getANIMAL_ID());

                // A DONNEE_ID of 0 marks a Donnee not loaded from storage, such as one built in
                // afficherDonnees, so it first gets the animal ID, the feeding age truncated to
                // int, and the production's PRODUCTION_SEVRAGE and PRODUCTION_NB_BUVEE before the
                // dialog receives it.
                if (donnee.getDONNEE_ID() == 0)
                {
                    donnee.setDONNEE_ANIMAL(animal.getANIMAL_ID());
                    donnee.setDONNEE_JOUR((int) animal.getAgeAlimentation());

                    donnee.setDONNEE_ID_SERVEUR(0L);
                    donnee.setDONNEE_ID(0L);
                    donnee.setDONNEE_ID_SEVRAGE(prod.getPRODUCTION_SEVRAGE());
                    donnee.setDONNEE_BUVEE_NB(prod.getPRODUCTION_NB_BUVEE());
                }

                // The new-record fields above are filled even when no Alimentation is found and
                // only the toast follows.
                Alimentation alimentation = animal.getAlimentation();

                if (alimentation != null)
                {
                    final SaveLitrageDialog litrageDial = new SaveLitrageDialog(context, animal.getANIMAL_ID(), donnee);
                    litrageDial.show();
                    litrageDial.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface)
                        {
                            // On dismiss the remark badge is re-read, as for the remark dialog; if
                            // isEnregistre() is false the flag stays at 1 and the save button
                            // remains visible.
                            int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
                            Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
                            holderFinal.tvNbRemarque.setText("" + nbRem);

                            if (existNonLu)
                            {
                                holderFinal.ivRemarque.setImageResource(R.drawable.bubble_has_com);
                                holderFinal.tvNbRemarque.setTextColor(Color.WHITE);
                            }
                            else
                            {
                                holderFinal.ivRemarque.setImageResource(R.drawable.bubble_no_com);
                                holderFinal.tvNbRemarque.setTextColor(Color.BLACK);
                            }

                            // The row is marked clean once the save dialog has saved it.
                            if (litrageDial.isEnregistre()) {
                                listModif.put((int) animal.getANIMAL_ID(), 0);
                                holderFinal.flSave.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
                else
                    Toast.makeText(context, "Alimentation non trouvée", Toast.LENGTH_LONG).show();
            }
        });

        holder.flRemarque.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Animal animal = listAnimaux.get(holderFinal.position);

                final RemarqueDialog remDial = new RemarqueDialog(context, act, animal.getANIMAL_ID());

                remDial.show();
                remDial.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        // Only this row's badge is refreshed from the stored remarks; the list is
                        // not rebound.
                        int nbRem = Remarque.getCountRemarque(animal.getANIMAL_ID());
                        Boolean existNonLu = Remarque.existRemNonLu(animal.getANIMAL_ID());
                        holderFinal.tvNbRemarque.setText("" + nbRem);

                        if (existNonLu)
                        {
                            holderFinal.ivRemarque.setImageResource(R.drawable.bubble_has_com);
                            holderFinal.tvNbRemarque.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            holderFinal.ivRemarque.setImageResource(R.drawable.bubble_no_com);
                            holderFinal.tvNbRemarque.setTextColor(Color.BLACK);
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * Cached views of one row together with the position it currently shows; position is
     * overwritten on every bind.
     */
    private class ViewHolder
    {
        public int position;
        public TextView tvBoucle;
        public TextView tvEau;
        public TextView tvPoudre;
        public TextView tvLait;
        public TextView tvNbLitre;
        public TextView tvNbRemarque;
        public FrameLayout flMoins;
        public FrameLayout flPlus;
        public FrameLayout flDelete;
        public FrameLayout flSave;
        public FrameLayout flRemarque;
        public ImageView ivRemarque;
    }
}
