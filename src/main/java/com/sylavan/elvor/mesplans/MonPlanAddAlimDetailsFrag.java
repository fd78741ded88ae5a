/*
 * Collects one or more feeding steps, each a start day, end day, water amount and powder amount,
 * and returns them to the calling activity as an Alimentation list under the key "liste" with
 * RESULT_OK. save checks that all four fields are filled, builds an Alimentation with complement
 * and milk set to 0.0 and an empty deletion date, and appends it to list. The add button saves and
 * then finishes, and the add-new button saves and prepares the form for the next step. The back
 * button finishes without saving the fields on screen, still returning whatever steps were already
 * saved.
 */
package com.sylavan.elvor.mesplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;

import java.util.ArrayList;

public class MonPlanAddAlimDetailsFrag extends Fragment {

    private EditText etJourDep;
    private EditText etJourFin;
    private EditText etEau;
    private EditText etPoudre;
    private FrameLayout flAdd;
    private FrameLayout flAddNew;
    private Alimentation alimentation;
    /**
     * Steps saved on this screen; created in onCreateView, so a rebuilt view starts with an empty
     * list.
     */
    private ArrayList<Alimentation> list;
    private String from;

    /**
     * Keeps the mode in the arguments so it survives re-creation through the empty constructor.
     */
    public MonPlanAddAlimDetailsFrag(String from) {
        this.from = from;
        Bundle args = new Bundle();
        args.putString("from", from);
        setArguments(args);
    }

    /** Used by the system when it re-creates the fragment. */
    public MonPlanAddAlimDetailsFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Re-read from the arguments because a re-created instance only has those.
        from = getArguments().getString("from");
        View view = inflater.inflate(R.layout.mon_plan_alim, container, false);

        TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
        if (tvTitre != null) {
            tvTitre.setTypeface(Application.FONT_Museo_700);
        }

        FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
        flRetour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                terminer();
            }
        });

        etJourDep = (EditText) view.findViewById(R.id.etMonPlanAlimJourDep);
        etJourFin = (EditText) view.findViewById(R.id.etMonPlanAlimJourFin);
        etEau = (EditText) view.findViewById(R.id.etMonPlanAlimEau);
        etPoudre = (EditText) view.findViewById(R.id.etMonPlanAlimPoudre);
        flAdd = (FrameLayout) view.findViewById(R.id.flMonPlanAnimAdd);
        flAddNew = (FrameLayout) view.findViewById(R.id.flMonPlanAlimAddNew);

        list = new ArrayList<Alimentation>();

        flAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when save succeeded; with a blank field the screen stays open and
                // nothing is added.
                if (save())
                    terminer();
            }
        });

        flAddNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (save()) {
                    // save has just parsed this same text, so the next step starts the day after;
                    // an end day of 7 gives a new start day of 8.
                    int newJour = Integer.parseInt(etJourFin.getText().toString()) + 1;
                    etJourDep.setText("" + newJour);
                    etJourFin.setText("");
                    etEau.setText("");
                    etPoudre.setText("");

                    etJourFin.requestFocus();

                    // Forces the soft keyboard open only when the end-day field takes focus, so
                    // the next end day can be typed at once.
                    if (etJourFin.requestFocus()) {
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
        });

        return view;
    }

    private void terminer() {
        Intent intent = new Intent();
        // putParcelableArrayListExtra requires Alimentation to be Parcelable; every step saved so
        // far goes back, including ones added through the add-new button.
        intent.putParcelableArrayListExtra("liste", list);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Returns false at the first empty field, checked in the order start day, end day, water,
     * powder, and adds nothing in that case.
     */
    private boolean save() {
        boolean retour = true;

        if (etJourDep.getText().toString().isEmpty())
            retour = false;
        else if (etJourFin.getText().toString().isEmpty())
            retour = false;
        else if (etEau.getText().toString().isEmpty())
            retour = false;
        else if (etPoudre.getText().toString().isEmpty())
            retour = false;
        else {
            alimentation = new Alimentation();

            alimentation.setALIMENTATION_COMPLEMENT(0.0);
            // Commas are turned into dots so a decimal typed as "1,5" parses as 1.5.
            alimentation.setALIMENTATION_EAU(Double.parseDouble(etEau.getText().toString().replace(",", ".")));
            alimentation.setALIMENTATION_POUDRE(
                    Double.parseDouble(etPoudre.getText().toString().replace(",", ".")));
            // Days must be whole numbers; the text is parsed as typed, without trimming.
            alimentation.setALIMENTATION_JOUR_DEP(Integer.parseInt(etJourDep.getText().toString()));
            alimentation.setALIMENTATION_JOUR_FIN(Integer.parseInt(etJourFin.getText().toString()));
            alimentation.setALIMENTATION_LAIT(0.0);

            // An empty deletion date is set on every new step.
            alimentation.setALIMENTATION_SUPPR_DATE("");
            list.add(alimentation);
        }

        return retour;
    }
}
