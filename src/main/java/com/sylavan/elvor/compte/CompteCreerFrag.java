/*
 * Account creation form. The fields are checked locally, then the creation request is sent. On
 * success, the fragment logs in with the same mail and password and restarts GeneralPage on the
 * account screen. A failure at either step goes to CompteFrag.erreur, which shows the server's
 * message.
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

import com.sylavan.async.AsyncCompteConnexion;
import com.sylavan.async.AsyncCompteCreate;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;

import java.util.HashMap;

/**
 * Création d'un compte avec les productions et paramètres locaux, puis connexion à ce compte.
 */
public class CompteCreerFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.compte_create, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		// The title is styled only if this layout contains it.
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}

		FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the hosting activity, with a slide from the left so it reads as a
				// return.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK with CLEAR_TASK removes every activity in the task, so the home screen
				// becomes the only one and back leaves the app.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		final EditText etNom = (EditText) view.findViewById(R.id.etCompteCreerNom);
		final EditText etMail = (EditText) view.findViewById(R.id.etCompteCreerMail);
		final EditText etPassword = (EditText) view.findViewById(R.id.etCompteCreerPassword);
		final EditText etConfirme = (EditText) view.findViewById(R.id.etCompteCreerConfirme);

		FrameLayout flValider = (FrameLayout) view.findViewById(R.id.flCompteCreerValider);
		flValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name and mail are trimmed but the password is not, so spaces count in the
				// password and in its confirmation.
				String nom = etNom.getText().toString().trim();
				final String mail = etMail.getText().toString().trim();
				final String password = etPassword.getText().toString();
				int message = 0;
				// Only the first failed check is reported. For example, an empty name and an empty
				// mail show just indiquer_exploitation.
				if (nom.isEmpty())
					message = R.string.indiquer_exploitation;
				else if (mail.isEmpty())
					message = R.string.indiquer_mail;
				else if (password.isEmpty())
					message = R.string.indiquer_mot_passe;
				else if (!password.equals(etConfirme.getText().toString()))
					message = R.string.mot_de_passe_different;
				// 0 means every check passed, since generated resource ids are never 0. No request
				// is sent otherwise.
				if (message != 0) {
					Toast.makeText(getActivity(), getResources().getString(message), Toast.LENGTH_SHORT).show();
					return;
				}

				new AsyncCompteCreate(nom, mail, password, new AsyncCompteCreate.OnPostExecuteListener() {
					@Override
					public void onPostExecute(HashMap<String, String> result) {
						// Success needs an "ok" entry equal to "1". A missing key or any other
						// value is treated as an error.
						if (result.containsKey("ok") && result.get("ok").equals("1")) {
							Toast.makeText(getActivity(), getResources().getString(R.string.creation_compte_effectuee), Toast.LENGTH_SHORT).show();
							// creerCompte ne garde pas l'id du compte : la connexion l'enregistre
							// et charge le compte
							connexion(mail, password);
						} else
							CompteFrag.erreur(getActivity(), result);
					}
				}, getActivity(), getActivity()).execute();
			}
		});

		return view;
	}

	/**
	 * Connexion au compte créé, puis retour à l'écran du compte.
	 */
	private void connexion(String mail, String password) {
		// The mail and password are those already checked in the form, so no validation is
		// repeated here.
		new AsyncCompteConnexion(mail, password, new AsyncCompteConnexion.OnPostExecuteListener() {
			@Override
			public void onPostExecute(HashMap<String, String> result) {
				if (result.containsKey("ok") && result.get("ok").equals("1")) {
					Intent intent = new Intent(getActivity(), GeneralPage.class);
					intent.putExtra("class", CompteFrag.class.getName());
					// Clearing the task drops the creation form and the earlier screens, so back
					// from the account screen does not return to them.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				} else
					CompteFrag.erreur(getActivity(), result);
			}
		}, getActivity(), getActivity()).execute();
	}
}
