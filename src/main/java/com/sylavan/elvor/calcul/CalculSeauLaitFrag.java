/*
 * Builds the milk bucket screen for one production: the production is read from the ID kept in the
 * arguments, its animals are listed (all of them, or only one lot chosen in a spinner when the
 * production uses lots), a Donnee is prepared for each and both go to a new CalculSeauLaitAdapter.
 * afficherDonnees is the one place that builds the adapter; a spinner choice and reload(), which
 * the adapter calls after a delete, both end there. The other buttons close the screen, go home,
 * open the preparation info page or open SendPlanFrag for the same production.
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
import com.sylavan.elvor.adapter.SpinStringArrayAdapter;
import com.sylavan.elvor.parametres.PreparationInfoFrag;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;

/**
 * Screen computing milk bucket quantities for the animals of one production, optionally filtered
 * by lot. The non-default constructor takes the production ID, which is why ValidFragment is
 * suppressed; it keeps the ID in the arguments that a re-created fragment gets back.
 */
@SuppressLint("ValidFragment")
public class CalculSeauLaitFrag extends Fragment
{
    private LinearLayout llSendPlan;
    private TextView tvNoAnimal;
    private ListView lvDonnee;
    private Spinner spinLot;
    private TextView tvLot;
    private FrameLayout flLot;
    private FrameLayout flLotTitre;
    private long idProduction;
    private FrameLayout flRetour;
    private SpinStringArrayAdapter lotAdapter;
    private CalculSeauLaitAdapter seauAdapter;
    private ArrayList<Animal> listAnimal;
    private ArrayList<String> listLot;
    @SuppressLint("ValidFragment")
    private Production production;


    /**
     * Stores the ID both in the field and in the arguments; onCreateView reads it back from the
     * arguments and fetches the production again.
     */
    public CalculSeauLaitFrag(long idProduction)
    {
        this.idProduction = idProduction;
        this.production = Production.getProduction(idProduction);
        Bundle args = new Bundle();
        args.putLong("production", idProduction);
        setArguments(args);
    }

    /** Used by the system when it re-creates the fragment. */
    public CalculSeauLaitFrag()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Read from the arguments rather than the field, because a fragment re-created through the
        // empty constructor has only its arguments.
        idProduction = getArguments().getLong("production");
        production = Production.getProduction(idProduction);
        View view = inflater.inflate(R.layout.calcul_seau_lait, container, false);
        TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);

        // The title shows the name of the production's Sevrage, or stays empty when none is found;
        // the null check lets a layout without tvTitre still work.
        if (tvTitre != null)
        {
            tvTitre.setTypeface(Application.FONT_Museo_700);
            Sevrage sevrage = Sevrage.getSevrage(production.getPRODUCTION_SEVRAGE());

            if (sevrage != null)
                tvTitre.setText(sevrage.getSEVRAGE_NOM());
            else
                tvTitre.setText("");
        }

        flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
        flRetour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Returns RESULT_OK with an empty intent, then finishes with a slide to the right.
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
        ivLogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), Accueil.class);
                // NEW_TASK with CLEAR_TASK empties the task so Accueil becomes the only activity
                // in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        LinearLayout llInfo = (LinearLayout) view.findViewById(R.id.llDirectInfo);
        llInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // GeneralPage receives the fragment to show as a class name in the "class" extra.
                String nomClass = PreparationInfoFrag.class.getName();
                Intent intent = new Intent(getActivity(), GeneralPage.class);
                intent.putExtra("class", nomClass);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        llSendPlan = (LinearLayout) view.findViewById(R.id.llCalculSeauLaitSendPlan);
        spinLot = (Spinner) view.findViewById(R.id.spCalculSeauLaitLot);
        tvLot = (TextView) view.findViewById(R.id.tvCalculSeauLaitLot);
        flLot = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitLot);
        flLotTitre = (FrameLayout) view.findViewById(R.id.flCalculSeauLaitTitreLot);
        lvDonnee = (ListView) view.findViewById(R.id.lvCalculSeauLaitDonnee);
        tvNoAnimal = (TextView) view.findViewById(R.id.tvCalculSeauLaitNoAnimal);

        if (production.isPRODUCTION_LOT())
        {
            flLotTitre.setVisibility(View.VISIBLE);
            flLot.setVisibility(View.VISIBLE);

            // A null first entry stands for no lot; since a Spinner reports its initial selection,
            // the screen opens on that entry with an empty list rather than all animals.
            listLot = new ArrayList<>();
            listLot.add(null);
            listLot.addAll(Animal.getListLot(idProduction));

            spinLot.setAdapter(lotAdapter);
            lotAdapter = new SpinStringArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listLot);
            spinLot.setAdapter(lotAdapter);
            spinLot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
                {
                    String lot = listLot.get(position);

                    if (lot == null)
                    {
                        tvLot.setText("");
                        listAnimal = new ArrayList<>();
                    }
                    else
                    {
                        tvLot.setText(listLot.get(position));
                        // Lists only the animals of the chosen lot name.
                        listAnimal = Animal.getList(idProduction, listLot.get(position), null);
                    }

                    afficherDonnees();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter)
                {

                }
            });
        }
        else
        {
            flLotTitre.setVisibility(View.INVISIBLE);
            flLot.setVisibility(View.INVISIBLE);
            // Without lots every animal of the production is listed at once.
            listAnimal = Animal.getList(idProduction);
            afficherDonnees();
        }

        llSendPlan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String nomClass = SendPlanFrag.class.getName();
                Intent intent = new Intent(getActivity(), GeneralPage.class);
                intent.putExtra("class", nomClass);
                // SendPlanFrag also receives the production ID under "production".
                intent.putExtra("production", idProduction);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        return view;
    }

    /**
     * For each animal it uses the stored Donnee when there is one; otherwise it starts a fresh
     * Donnee from the Alimentation defaults, or leaves it unfilled when no Alimentation exists.
     * Keys are the animal ID cast to int, the same way the adapter looks them up.
     */
    private void afficherDonnees()
    {
        SparseArray<Donnee> listDonnee = new SparseArray<>();

        for (int i = 0; i < listAnimal.size(); i++)
        {
            Animal animal = listAnimal.get(i);
            Donnee donnee = animal.getDonnee();

            if (donnee == null)
            {
                donnee = new Donnee();

                Alimentation alim = animal.getAlimentation();

                if (alim != null)
                {
                    donnee.setDONNEE_EAU(alim.getALIMENTATION_EAU());
                    donnee.setDONNEE_LAIT(alim.getALIMENTATION_LAIT());
                    donnee.setDONNEE_COMPLEMENT(alim.getALIMENTATION_COMPLEMENT());
                    donnee.setDONNEE_BUVEE_LITRE(alim.getNbLitreBuveeLait());
                }

                listDonnee.put((int) animal.getANIMAL_ID(), donnee);
            }
            else
                listDonnee.put((int) animal.getANIMAL_ID(), donnee);
        }

        if (listAnimal.size() == 0)
            tvNoAnimal.setVisibility(View.VISIBLE);
        else
            tvNoAnimal.setVisibility(View.INVISIBLE);

        // A new adapter is built on every call, so all dirty flags restart at 0 and the save
        // buttons are hidden again.
        seauAdapter = new CalculSeauLaitAdapter(listAnimal, listDonnee, this);
        seauAdapter.setList(listAnimal, listDonnee);
        lvDonnee.setAdapter(seauAdapter);
    }

    /**
     * With lots it re-reads the animals of the lot named in tvLot, so that label has to hold the
     * lot currently shown; without lots it reloads the whole production.
     */
    public void reload()
    {
        if (production.isPRODUCTION_LOT())
            listAnimal = Animal.getList(idProduction, tvLot.getText().toString(), null);
        else
            listAnimal = Animal.getList(idProduction);

        afficherDonnees();
    }
}
