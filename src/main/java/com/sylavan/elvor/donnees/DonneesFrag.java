/*
 * Herd data menu whose three tiles, for feed, weaning and mortality, share one listener that only
 * shows a coming-soon toast. The logo returns to Accueil in a cleared task. The title gets the
 * Museo 700 font when the layout has it.
 */
package com.sylavan.elvor.donnees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

/**
 * Données du troupeau : aucune statistique n'existe encore, chaque tuile l'annonce.
 */
public class DonneesFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.donnees, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}

		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// One listener instance serves all three tiles. To give a tile its own screen, change that
		// tile's setOnClickListener call rather than this listener.
		View.OnClickListener bientot = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), getResources().getString(R.string.bientot_disponible), Toast.LENGTH_SHORT).show();
			}
		};
		view.findViewById(R.id.flDonneeAliment).setOnClickListener(bientot);
		view.findViewById(R.id.flDonneeSevrage).setOnClickListener(bientot);
		view.findViewById(R.id.flDonneeMortalite).setOnClickListener(bientot);

		return view;
	}
}
