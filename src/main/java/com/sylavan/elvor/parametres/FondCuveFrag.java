/*
 * Lets the user pick a FondCuve entry from a spinner and save it as the PARAM_FOND_CUVE parameter.
 * onCreateView reads the current choice from Parametre, shows its temperature, fills the spinner
 * from ListeValeur.getListeCuve and preselects the entry with the same ID. The selection listener
 * and the save handler share the cuveEncours field. The listener replaces it on each selection.
 * The save handler writes its ID back to Parametre, starts AsyncParametreUpdate and closes the
 * activity.
 */
package com.sylavan.elvor.parametres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncParametreUpdate;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinCuveArrayAdapter;
import com.sylavan.entite.FondCuve;
import com.sylavan.entite.ListeValeur;
import com.sylavan.entite.Parametre;

import java.util.ArrayList;

public class FondCuveFrag extends Fragment {
    private TextView tvTemperature;
    private FrameLayout flSauvegarder;
    private Spinner spinCuve;
    private SpinCuveArrayAdapter spinCuveAdp;
    /**
     * Entry shown and saved. It starts as the one stored in Parametre and is replaced by each
     * spinner selection.
     */
    private FondCuve cuveEncours;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fond_cuve, container, false);
        TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
        if (tvTitre != null) {
            tvTitre.setTypeface(Application.FONT_Museo_700);
        }
        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
        // Returns to Accueil. NEW_TASK with CLEAR_TASK clears the current task, so Accueil becomes
        // its root and back does not lead here.
        ivLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Accueil.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        flSauvegarder = (FrameLayout) view.findViewById(R.id.flCuveSave);
        spinCuve = (Spinner) view.findViewById(R.id.spinFondCuve);
        tvTemperature = (TextView) view.findViewById(R.id.tvFondCuve);

        cuveEncours = FondCuve.getFondCuve(Parametre.getPARAM_FOND_CUVE());
        // The temperature is shown with a °C suffix, e.g. a CUVE_TEMP of 38 displays "38°C".
        tvTemperature.setText(cuveEncours.getCUVE_TEMP() + "°C");
        ArrayList<FondCuve> list = ListeValeur.getListeCuve();
        spinCuveAdp = new SpinCuveArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        spinCuve.setAdapter(spinCuveAdp);

        flSauvegarder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cuveEncours is read at click time. This saves the entry selected last, or the
                // stored one if the spinner was never changed.
                Parametre.setPARAM_FOND_CUVE(cuveEncours.getCUVE_ID());
                // lance Asynctask
                Parametre.setPARAM_TO_UPDATE(1);
                // The task is started after setPARAM_TO_UPDATE(1). The toast and finish below run
                // at once without waiting for it to complete.
                AsyncParametreUpdate async = new AsyncParametreUpdate(null, null, getActivity());
                async.execute(new String[]{});

                Toast.makeText(getActivity(), getResources().getString(R.string.maj_effectue), Toast.LENGTH_SHORT).show();
                getActivity().finish();

            }
        });

        // Looks for the list index whose CUVE_ID equals the current one, comparing IDs rather than
        // objects. If none matches, pos stays 0 and the first entry is selected.
        int pos = 0;
        for(int i=0; i < list.size(); i++){
            FondCuve cuve = list.get(i);
            if(cuve.getCUVE_ID() == cuveEncours.getCUVE_ID()){
                pos = i;
                break;
            }
        }
        spinCuve.setSelection(pos);

        // Keeps the temperature label and cuveEncours in step with the spinner. The setSelection
        // call above runs before this listener is attached.
        spinCuve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                FondCuve cuve = spinCuveAdp.getItem(position);
                tvTemperature.setText(cuve.getCUVE_TEMP() + "°C");
                cuveEncours = cuve;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        return view;
    }

}
