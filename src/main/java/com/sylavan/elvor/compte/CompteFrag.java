/*
 * Account screen. reload shows one of two blocks, based on whether the local account id is
 * positive. Login, logout and closing the add-recipient dialog all end in reload, so the screen
 * always reflects local state. The forgot-password and create-account buttons open GeneralPage on
 * their sub-screens. The flag buttons save a language, apply it and restart this screen.
 * onCreateView must run before reload or the listeners, since they use the views it stores.
 */
package com.sylavan.elvor.compte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncCompteConnexion;
import com.sylavan.async.AsyncCompteDeconnexion;
import com.sylavan.dialogs.MailDialog;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Compte;
import com.sylavan.entite.MailDestinataire;

import java.util.HashMap;
import java.util.Locale;

/**
 * Écran du compte : connexion (ou création, mot de passe oublié) sans compte, sinon l'adresse du
 * compte, les destinataires des plans et la déconnexion. Les drapeaux changent la langue.
 */
public class CompteFrag extends Fragment {

	/**
	 * Kept as a field because ouvrir and langue find their buttons in it, so both must run after
	 * the inflate.
	 */
	private View view;
	private LinearLayout llDeconnecte, llConnecte;
	private TextView tvEmail;
	private ListView lvEmail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.compte, container, false);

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

		// These four views are looked up once here and reused by every later reload.
		llDeconnecte = (LinearLayout) view.findViewById(R.id.llCompteDeconnecte);
		llConnecte = (LinearLayout) view.findViewById(R.id.llCompteConnecte);
		tvEmail = (TextView) view.findViewById(R.id.tvCompteEmail);
		lvEmail = (ListView) view.findViewById(R.id.lvCompteEmail);
		final EditText etMail = (EditText) view.findViewById(R.id.etCompteMail);
		final EditText etPassword = (EditText) view.findViewById(R.id.etComptePassword);

		/* Connexion */
		view.findViewById(R.id.flCompteConnexion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mail is trimmed and the password kept as typed.
				String mail = etMail.getText().toString().trim();
				String password = etPassword.getText().toString();
				// Only the first empty field is reported, and no request is sent.
				if (mail.isEmpty()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.indiquer_mail), Toast.LENGTH_SHORT).show();
				} else if (password.isEmpty()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.indiquer_mot_passe), Toast.LENGTH_SHORT).show();
				} else {
					new AsyncCompteConnexion(mail, password, new AsyncCompteConnexion.OnPostExecuteListener() {
						@Override
						public void onPostExecute(HashMap<String, String> result) {
							// En cas d'échec la tâche a vidé les données locales : on reste déconnecté
							if (result.containsKey("ok") && result.get("ok").equals("1"))
								reload();
							else
								erreur(getActivity(), result);
						}
					}, getActivity(), getActivity()).execute();
				}
			}
		});

		ouvrir(R.id.flComptePasswordOublie, CompteMdpOublieFrag.class.getName());
		ouvrir(R.id.flCompteCreerCompte, CompteCreerFrag.class.getName());

		/* Destinataires : la liste est rechargée à la fermeture de la fenêtre d'ajout */
		view.findViewById(R.id.flCompteAddMail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click. Its dismiss listener fires however it
				// closes, so the list reloads even when nothing was added.
				MailDialog dialog = new MailDialog(getActivity());
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						reload();
					}
				});
				dialog.show();
			}
		});

		/* Déconnexion : vide les données locales */
		view.findViewById(R.id.flCompteSeDeconnecter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout always reloads before checking the result, so the screen shows the local
				// state whether or not the server reported success. The error is shown only on
				// failure.
				new AsyncCompteDeconnexion(new AsyncCompteDeconnexion.OnPostExecuteListener() {
					@Override
					public void onPostExecute(HashMap<String, String> result) {
						reload();
						if (!(result.containsKey("ok") && result.get("ok").equals("1")))
							erreur(getActivity(), result);
					}
				}, getActivity(), getActivity()).execute();
			}
		});

		// Each block has its own pair of flags, so the language can be changed whether or not an
		// account is logged in.
		langue(R.id.flDeconnecteFlagFr, "fr");
		langue(R.id.flDeconnecteFlagEn, "en");
		langue(R.id.flConnecteFlagFr, "fr");
		langue(R.id.flConnecteFlagEn, "en");

		// Picks the visible block every time the view is created, including after a language
		// restart.
		reload();
		return view;
	}

	/**
	 * Affiche le bloc connecté ou déconnecté selon le compte local, et la liste des destinataires.
	 */
	public void reload() {
		// Counts as logged in only when the id is above 0. An id of 0 or below shows the login
		// block.
		if (Compte.getCOMPTE_ID() > 0) {
			llDeconnecte.setVisibility(View.GONE);
			llConnecte.setVisibility(View.VISIBLE);
			tvEmail.setText(Compte.getCOMPTE_MAIL());
			// A new adapter is built on each reload from a fresh recipient list, and is given this
			// fragment.
			lvEmail.setAdapter(new CompteMailAdapter(getActivity(), MailDestinataire.getList(), this));
		} else {
			llConnecte.setVisibility(View.GONE);
			llDeconnecte.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Le clic sur idFrame ouvre le sous-écran nomClass.
	 */
	private void ouvrir(int idFrame, final String nomClass) {
		view.findViewById(idFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No flags and no transition are set, so the sub-screen stacks on this one and
				// back returns here.
				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Le clic sur le drapeau idFlag enregistre la langue, l'applique (comme MainActivity) et
	 * recharge l'écran.
	 */
	private void langue(int idFlag, final String lang) {
		view.findViewById(idFlag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = Application.getPref().edit();
				editor.putString("langue", lang);
				// commit writes synchronously, so the saved language is already stored when the
				// restarted screen starts.
				editor.commit();

				Resources res = getResources();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale(lang);
				// Changes the locale of these Resources in place. The restart below rebuilds the
				// views so their text is loaded in the new language.
				res.updateConfiguration(conf, res.getDisplayMetrics());

				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", CompteFrag.class.getName());
				// The new GeneralPage is asked to open this same account screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	/**
	 * Affiche l'erreur renvoyée par une tâche du compte.
	 */
	static void erreur(Activity act, HashMap<String, String> result) {
		// The dialog has a title and the server's "erreur" text, but no buttons.
		AlertDialog.Builder build = new AlertDialog.Builder(act);
		build.setTitle(act.getResources().getString(R.string.erreur));
		build.setMessage(result.get("erreur"));
		build.show();
	}
}
