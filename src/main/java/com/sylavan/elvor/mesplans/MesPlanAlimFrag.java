/*
 * Shows a list of feeding plans in one of two modes picked by the "from" argument: "parametres"
 * lists only the user's plans with its own title and a visible back button, while any other value
 * or null lists all plans with the back button hidden. reload builds a fresh MesPlanAlimAdapter
 * over the chosen list. It runs when the view is created, after the adapter deletes a plan, and
 * whenever a screen started with request code 1 returns RESULT_OK. The add button opens
 * MonPlanAddFrag inside GeneralPage when the account id is positive, and otherwise offers to
 * create an account first.
 */
package com.sylavan.elvor.mesplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.compte.CompteFrag;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;

/**
 * The lint warning is suppressed because the fragment takes its argument through a constructor,
 * which keeps it in the arguments that the empty constructor's re-creation gets back.
 */
@SuppressLint("ValidFragment")
public class MesPlanAlimFrag extends Fragment {

    // adapter for listview
    private MesPlanAlimAdapter adapter;
    private ListView lvAlim;
    private FrameLayout flAdd;
    /**
     * Mode marker passed on to the add and edit screens; only the value "parametres" changes this
     * screen.
     */
    private String from;

    /**
     * Stores the mode both in the field and in the arguments so that it survives the system
     * re-creating the fragment through the empty constructor.
     */
    public MesPlanAlimFrag(String from) {
        setFrom(from);
        Bundle args = new Bundle();
        args.putString("from", from);
        setArguments(args);
    }

    /** Used by the system when it re-creates the fragment. */
    public MesPlanAlimFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The field is re-read from the arguments because a re-created instance only has the
        // arguments.
        setFrom(getArguments().getString("from"));
        View view = inflater.inflate(R.layout.mes_plan, container, false);

        TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
        if (tvTitre != null) {
            tvTitre.setTypeface(Application.FONT_Museo_700);
        }

        FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
        flRetour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns RESULT_OK with an empty intent before finishing, then slides the screen
                // out to the right.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Accueil.class);
                // Clears the whole task so Accueil becomes the only screen left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        lvAlim = (ListView) view.findViewById(R.id.lvMesPlanAlimentation);

        flAdd = (FrameLayout) view.findViewById(R.id.flMesPlanAdd);


        // A null mode falls into the else branch, which lists every plan.
        if (from != null && from.equals("parametres")) {
            tvTitre.setText(getResources().getString(R.string.mes_plans_alimentation));
            flRetour.setVisibility(View.VISIBLE);
        } else {
            tvTitre.setText(getResources().getString(R.string.liste_plan_alim));
            flRetour.setVisibility(View.INVISIBLE);
        }

        flAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive account id lets the user add a plan; otherwise the dialog below
                // proposes creating an account.
                if(Compte.getCOMPTE_ID() > 0) {
                    Intent intent = new Intent(getActivity(), GeneralPage.class);
                    String nomClass = MonPlanAddFrag.class.getName();
                    intent.putExtra("class", nomClass);
                    intent.putExtra("from", getFrom());
                    // Called on the fragment, not the activity, so the result arrives in this
                    // fragment's onActivityResult with request code 1.
                    startActivityForResult(intent, 1);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                    alert.setTitle(getResources().getString(R.string.creation_compte));
                    alert.setMessage(getResources().getString(R.string.creation_compte_question));

                    // A null listener makes the "non" button simply dismiss the dialog.
                    alert.setNegativeButton(getResources().getString(R.string.non), null);

                    alert.setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String nomClass = CompteFrag.class.getName();
                            Intent intent = new Intent(getActivity(), GeneralPage.class);
                            intent.putExtra("class", nomClass);
                            // The account screen replaces the whole task, so the back key cannot
                            // return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });

                    alert.show();
                }
            }
        });

        // Must run after lvAlim is found above, because reload sets the adapter on it.
        reload();

        return view;
    }

    /**
     * Picks the list by mode and swaps in a new adapter rather than updating the old one, so the
     * ListView redraws from the current Sevrage data.
     */
    public void reload() {

        Sevrage.getList();
        ArrayList<Sevrage> list;
        if (from != null && from.equals("parametres")) {
        list = Sevrage.getListUser();
        }else{
            list = Sevrage.getList();
        }

        // The activity serves both as the context for inflating rows and as the dialog and intent
        // origin.
        adapter = new MesPlanAlimAdapter(getActivity(), list, getActivity(), MesPlanAlimFrag.this);

        lvAlim.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is shared by the add screen and the adapter's edit screen; a cancelled
        // result leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
