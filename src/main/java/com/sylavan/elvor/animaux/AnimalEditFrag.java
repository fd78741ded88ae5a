/*
 * Shows an edit form for one stored animal: it reloads the Animal from the id kept in the fragment
 * arguments, fills the tag, lot, start date and production fields, and writes them back on save.
 * The start date is held in dateDeb, set through a date dialog and shown by afficherDate, while a
 * lot spinner, present only for productions that use lots, copies its choice into the lot field.
 * Save stores the animal, starts a background update when rows were written, and closes the host
 * activity with RESULT_OK; the back button closes it with RESULT_CANCELED.
 */
package com.sylavan.elvor.animaux;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.async.AsyncAnimalUpdate;
import com.sylavan.dialogs.SelectDateDialog;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinProductionArrayAdapter;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The fragment takes the animal id through its constructor, which also keeps it in the arguments
 * that the system hands back when it re-creates the fragment; this annotation silences the lint
 * check on that constructor.
 */
@SuppressLint("ValidFragment")
public class AnimalEditFrag extends Fragment {

    private FrameLayout flRetour;
    private FrameLayout flSave;
    private TextView tvTitre;
    private Spinner spinProd;
    private EditText etBoucle;
    private EditText etLot;
    private EditText etDate;
    private EditText etProd;
    private Date dateDeb;
    private FrameLayout flDateDeb;
    private LinearLayout llProduction;
    private Spinner spinLot;
    private LinearLayout llLot;
    private ArrayAdapter<String> dataAdapter;

    private ArrayList<String> listLot;

    private SpinProductionArrayAdapter spinAdapter;
    private Production production;
    private long idAnimal;
    private Animal animal;


    /**
     * Besides the fields, the id goes into the arguments under "animal", because onCreateView
     * reloads everything from there and the system keeps arguments when it re-creates the
     * fragment.
     */
    public AnimalEditFrag(long idAnimal) {
        super();
        this.idAnimal = idAnimal;
        animal = Animal.getAnimal(idAnimal);
        Bundle args = new Bundle();
        args.putLong("animal", idAnimal);
        setArguments(args);
    }

    /** Used by the system when it re-creates the fragment. */
    public AnimalEditFrag() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // This relies on arguments set by the id constructor; the no-argument constructor sets
        // none itself, so the creator must supply them.
        idAnimal = getArguments().getLong("animal");
        animal = Animal.getAnimal(idAnimal);

        View view = inflater.inflate(R.layout.animal_edit, container, false);

        tvTitre = (TextView) view.findViewById(com.sylavan.elvor.R.id.tvTitre);
        if (tvTitre != null) {
            tvTitre.setTypeface(Application.FONT_Museo_700);
        }

        tvTitre.setText(getResources().getString(R.string.modifier_animal));


        flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
        flRetour.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // RESULT_CANCELED lets the calling screen know nothing was saved.
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                getActivity().finish();
            }
        });

        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
        ivLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Accueil.class);
                // NEW_TASK with CLEAR_TASK drops every activity of the task, so the home screen
                // becomes the only one left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        llLot = (LinearLayout) view.findViewById(R.id.llAnimAddLot);
        etBoucle = (EditText) view.findViewById(R.id.etAnimAddBoucle);
        etLot = (EditText) view.findViewById(R.id.etAnimAddLot);
        etDate = (EditText) view.findViewById(R.id.etAnimAddDateAlim);
        etProd = (EditText) view.findViewById(R.id.etAnimAddProd);
        flDateDeb = (FrameLayout) view.findViewById(R.id.flAnimAddDateDeb);
        llProduction = (LinearLayout) view.findViewById(R.id.llAnimAddProduction);

        spinLot = (Spinner) view.findViewById(R.id.spAnimalLot);


        // reinit blanks the fields and resets the date to now; the animal's own values are copied
        // in just after, so only fields it leaves unset keep these defaults.
        reinit();
        etBoucle.setText(animal.getANIMAL_BOUCLE());
        etLot.setText(animal.getANIMAL_LOT());
        dateDeb = animal.getDateDeb();
        afficherDate();
        flSave = (FrameLayout) view.findViewById(R.id.flAnimAddSave);

        // The animal's production decides whether the lot row is shown and whether the lot spinner
        // is filled further down; its name is display-only, since the field is disabled.
        production = Production.getProduction(animal.getANIMAL_PRODUCTION());

        etProd.setText(production.getPRODUCTION_NOM());
        etProd.setEnabled(false);


        if (production.isPRODUCTION_LOT()) {
            llLot.setVisibility(View.VISIBLE);
        } else {
            llLot.setVisibility(View.GONE);
        }

        // With exactly one active production the row is hidden; with none, the visibility from the
        // layout is kept.
        ArrayList<Production> listProd = Production.getListActive();
        if (listProd.size() > 0) {
            if (listProd.size() == 1) {
                llProduction.setVisibility(View.GONE);
            } else {
                llProduction.setVisibility(View.VISIBLE);
            }
        }

        flSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed tag must be 1 to 4 characters: " 1234 " is accepted as "1234", while
                // an empty tag or "12345" makes the click do nothing, with no message.
                if (etBoucle.getText().toString().trim().length() == 0 || etBoucle.getText().toString().trim().length() > 4) {

                } else {
                    // The activity finishes with RESULT_OK whatever count save returns.
                    save();
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

        flDateDeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's views are looked up after show(), once its content is in place.
                final SelectDateDialog dial = new SelectDateDialog(v.getContext(), dateDeb, getActivity());
                dial.show();

                final DatePicker dpDate = (DatePicker) dial.findViewById(R.id.dpDate);

                Button btValider = (Button) dial.findViewById(R.id.btValider);
                btValider.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Calendar cal = Calendar.getInstance();
                        // Only year, month and day are replaced, so the time of day stays the
                        // current one; DatePicker and Calendar both count months from 0.
                        cal.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());
                        dateDeb = cal.getTime();
                        afficherDate();
                        dial.dismiss();
                    }
                });
            }
        });


        if (production.isPRODUCTION_LOT()) {
            int position = -1;
            // position stays -1 when the animal's lot is not among the lots of this production.
            listLot = Animal.getListLot(production.getPRODUCTION_ID());
            for (int i = 0; i < listLot.size(); i++) {
                if (animal.getANIMAL_LOT().equals(listLot.get(i))) {
                    position = i;
                    break;
                }
            }
            dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listLot);
            spinLot.setAdapter(dataAdapter);
            spinLot.setSelection(position);
            spinLot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {

                    // The chosen lot goes into etLot because save reads the lot from that field,
                    // not from the spinner.
                    etLot.setText(listLot.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });
            return view;
        } else {
            return view;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Copies the form into the animal and writes it locally; only when update reports more than 0
     * rows is the background update started. The production id is written back unchanged, since
     * its field cannot be edited.
     */
    private int save() {
        animal.setANIMAL_BOUCLE(etBoucle.getText().toString().trim());
        animal.setANIMAL_DATE_DEB_ALIM(getDateString());
        animal.setANIMAL_PRODUCTION(production.getPRODUCTION_ID());
        animal.setANIMAL_LOT(etLot.getText().toString());
        int resultat = animal.update();
        if (resultat > 0) {
            AsyncAnimalUpdate asyncAnimal = new AsyncAnimalUpdate(animal, null, null, getActivity());
            asyncAnimal.execute();
        }
        return resultat;
    }


    /**
     * Resets the form to empty fields and today's date, which afficherDate then shows.
     */
    private void reinit() {
        dateDeb = new Date();
        etBoucle.setText("");
        etDate.setText("");
        etLot.setText("");
        afficherDate();
    }


    /**
     * Display format: the fifth day of the third month shows as 05/03 followed by the four-digit
     * year.
     */
    private void afficherDate() {
        SimpleDateFormat formatFr = new SimpleDateFormat("dd/MM/yyyy");
        etDate.setText(formatFr.format(dateDeb));
    }

    /**
     * Storage format, year first, so the same day becomes yyyy-03-05.
     */
    private String getDateString() {
        SimpleDateFormat formatAn = new SimpleDateFormat("yyyy-MM-dd");
        return formatAn.format(dateDeb);
    }

}
