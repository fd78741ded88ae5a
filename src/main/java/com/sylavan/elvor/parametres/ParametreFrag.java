/*
 * Parameter screen that lists Production entries in an editable ListView and links to the FondCuve
 * screens. Both FondCuve buttons open GeneralPage with the target fragment's class name in the
 * "class" extra. The save button walks the adapter's list, stores each Production through
 * Production.update and starts one AsyncProductionUpdate per entry. For the entry with ID 1, it
 * first compares the edited values with the stored ones. When certain fields differ, it starts
 * AsyncProductionUpdateDonneeAnimal once after the loop.
 */
package com.sylavan.elvor.parametres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncProductionUpdate;
import com.sylavan.async.AsyncProductionUpdateDonneeAnimal;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;
import java.util.HashMap;

public class ParametreFrag extends Fragment {
    private FrameLayout flFondCuve;
    private FrameLayout flFondCuveInfo;
    private FrameLayout flSauvegarder;
    private ListView lvProd;
    private ProductionAdapter adp;
    /**
     * Replaced in onCreateView by Production.getList(). The save handler reads the adapter's
     * getListProd instead of this field.
     */
    private ArrayList<Production> listProd = new ArrayList<Production>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.parametre, container, false);
        listProd = Production.getList();
        adp = new ProductionAdapter(getActivity(), listProd);

        Sevrage.getList();

        lvProd = (ListView) view.findViewById(R.id.lvProduction);
        lvProd.setAdapter(adp);

        TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
        if (tvTitre != null) {
            tvTitre.setTypeface(Application.FONT_Museo_700);
        }
        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Accueil.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        flSauvegarder = (FrameLayout) view.findViewById(R.id.flProdSauvegarder);
        flFondCuve = (FrameLayout) view.findViewById(R.id.flParamFondCuve);
        flFondCuveInfo = (FrameLayout) view.findViewById(R.id.flParamInfoFondCuve);
        flFondCuve.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The fully qualified name of FondCuveFrag is passed as a string under the "class"
                // extra, not as a class object.
                String nomClass = FondCuveFrag.class.getName();
                Intent intent = new Intent(getActivity(), GeneralPage.class);
                intent.putExtra("class", nomClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);

            }
        });

        flFondCuveInfo.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Same launch as the FondCuve button, but naming FondCuveInfoFrag.
                String nomClass = FondCuveInfoFrag.class.getName();
                Intent intent = new Intent(getActivity(), GeneralPage.class);
                intent.putExtra("class", nomClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);

            }
        });

        flSauvegarder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<Production> list = adp.getListProd();
                // Set during the loop when entry 1 changes in a way that calls for the follow-up
                // task. It is acted on once, after every entry has been saved.
                boolean boolUpdateDonnee = false;

                for (int i = 0; i < list.size(); i++) {
                    Production production = list.get(i);
                    // Only the entry with ID 1 is compared with its stored copy. Other entries are
                    // saved without any check.
                    if (production.getPRODUCTION_ID() == 1) {
                        // The stored copy is fetched before Production.update runs for this entry
                        // in the same iteration.
                        Production oldProd = Production.getProduction(production.getPRODUCTION_ID());
                        if (production.getPRODUCTION_SEVRAGE() != oldProd.getPRODUCTION_SEVRAGE()) {
                            boolUpdateDonnee = true;
                        }
                        if (production.getPRODUCTION_NB_BUVEE() != oldProd.getPRODUCTION_NB_BUVEE()) {
                            boolUpdateDonnee = true;
                        }

                        // An ALIMENT change counts only if the old or new value is 4 and the
                        // edited entry has NB_BUVEE 2 and SEVRAGE 3. For example, old 4 to new 1
                        // with NB_BUVEE 2 and SEVRAGE 3 sets the flag, while the same change with
                        // SEVRAGE 2 does not.
                        if (production.getPRODUCTION_ALIMENT() != oldProd.getPRODUCTION_ALIMENT()) {

                            if (production.getPRODUCTION_ALIMENT() == 4 || oldProd.getPRODUCTION_ALIMENT() == 4) {
                                if (production.getPRODUCTION_NB_BUVEE() == 2 && production.getPRODUCTION_SEVRAGE() == 3)
                                    boolUpdateDonnee = true;
                            }
                        }
                    }
                    // Sauvegarde de la structure
                    Production.update(production);
                    // One task is started per entry, so a list of three entries launches three
                    // tasks. They are started without waiting for one another.
                    new AsyncProductionUpdate(production, null, null, getActivity()).execute();
                }

                if (boolUpdateDonnee) {
                    // Fetched after the loop, so the call comes after Production.update has run on
                    // every entry.
                    Production production = Production.getProduction(1);
                    // The listener ignores the returned map, and nothing on this screen is
                    // refreshed when the task ends.
                    AsyncProductionUpdateDonneeAnimal async = new AsyncProductionUpdateDonneeAnimal(production, new AsyncProductionUpdateDonneeAnimal.OnPostExecuteListener() {
                        @Override
                        public void onPostExecute(HashMap<String, String> msg) {
                        }
                    }, null, getActivity());
                    async.execute(new String[]{});
                }

                // Shown as soon as the tasks are started, not when they finish. Unlike
                // FondCuveFrag, this screen stays open after saving.
                Toast.makeText(getActivity(), getResources().getString(R.string.maj_effectue), Toast.LENGTH_SHORT).show();

            }
        });

        return view;
    }
}
