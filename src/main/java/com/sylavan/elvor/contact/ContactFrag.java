/*
 * Contact form that posts a name, first name, address and message through AsyncContact. The four
 * fields are members so the result callback can clear them after a successful send. The address is
 * required after trimming, and the message must hold more than whitespace. Name and first name may
 * be empty. On failure the server's erreur text is shown in a dialog.
 */
package com.sylavan.elvor.contact;

import android.app.AlertDialog;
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

import com.sylavan.async.AsyncContact;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

import java.util.HashMap;

/**
 * Envoi d'un message au fournisseur, avec ou sans compte.
 */
public class ContactFrag extends Fragment {

	/**
	 * Kept as fields rather than locals so the send callback can read and reset them after the
	 * answer.
	 */
	private EditText etNom, etPrenom, etMail, etMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact, container, false);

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

		etNom = (EditText) view.findViewById(R.id.etContactNom);
		etPrenom = (EditText) view.findViewById(R.id.etContactPrenom);
		etMail = (EditText) view.findViewById(R.id.etContactMAil);
		etMessage = (EditText) view.findViewById(R.id.etContactMessage);

		FrameLayout flSend = (FrameLayout) view.findViewById(R.id.flContactSend);
		flSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mail = etMail.getText().toString().trim();
				// The message is sent untrimmed; only the emptiness test trims it, so whitespace
				// reaches the server as typed.
				String message = etMessage.getText().toString();
				// The address is tested first, so with both fields empty only the address toast
				// appears.
				if (mail.isEmpty()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.indiquer_mail), Toast.LENGTH_SHORT).show();
				} else if (message.trim().isEmpty()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.indiquer_message), Toast.LENGTH_SHORT).show();
				} else {
					new AsyncContact(etNom.getText().toString(), etPrenom.getText().toString(), mail, message, new AsyncContact.OnPostExecuteListener() {
						@Override
						public void onPostExecute(HashMap<String, String> result) {
							// Only an ok of "1" clears the form; on any other answer the typed
							// text stays for another try.
							if (result.containsKey("ok") && result.get("ok").equals("1")) {
								Toast.makeText(getActivity(), getResources().getString(R.string.message_envoye), Toast.LENGTH_SHORT).show();
								etNom.setText("");
								etPrenom.setText("");
								etMail.setText("");
								etMessage.setText("");
							} else {
								AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
								build.setTitle(getResources().getString(R.string.erreur));
								build.setMessage(result.get("erreur"));
								build.show();
							}
						}
					}, getActivity(), getActivity()).execute();
				}
			}
		});

		return view;
	}
}
