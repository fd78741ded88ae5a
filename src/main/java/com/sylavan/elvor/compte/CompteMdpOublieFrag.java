/*
 * Screen that takes an email address and asks the server to mail that account's password to it.
 * The back frame closes the host activity with a slide-right transition, and the logo restarts at
 * Accueil in a fresh task. The validate frame posts the trimmed address through
 * AsyncCompteMdpOublie. An ok of "1" shows a toast and closes the activity, and any other answer
 * goes to CompteFrag.erreur.
 */
package com.sylavan.elvor.compte;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncCompteMdpOublie;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

import java.util.HashMap;

/**
 * Demande au serveur d'envoyer le mot de passe à l'adresse du compte.
 */
public class CompteMdpOublieFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.compte_mdp_oublie, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		// The title view may be absent from this layout, hence the null check before setting the
		// font.
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}

		FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so back from Accueil does not
				// return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		final EditText etMail = (EditText) view.findViewById(R.id.etCompteMdpOublieMail);
		FrameLayout flValider = (FrameLayout) view.findViewById(R.id.flCompteMdpOublieValider);
		flValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so an address of only spaces counts as empty and is refused before any
				// network call.
				String mail = etMail.getText().toString().trim();
				if (mail.isEmpty()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.indiquer_mail), Toast.LENGTH_SHORT).show();
					return;
				}
				new AsyncCompteMdpOublie(mail, new AsyncCompteMdpOublie.OnPostExecuteListener() {
					@Override
					public void onPostExecute(HashMap<String, String> result) {
						// Success needs the key ok with exactly "1". A missing key or any other
						// value, such as "0", takes the error path.
						if (result.containsKey("ok") && result.get("ok").equals("1")) {
							Toast.makeText(getActivity(), getResources().getString(R.string.email_envoye), Toast.LENGTH_SHORT).show();
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						} else
							CompteFrag.erreur(getActivity(), result);
					}
				}, getActivity(), getActivity()).execute();
			}
		});

		return view;
	}
}
