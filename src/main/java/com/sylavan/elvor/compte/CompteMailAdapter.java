/*
 * Shows each recipient address of the account in a compte_mail_cell row with a delete target. A
 * delete tap marks the row locally and starts an AsyncMailDelete with its local and server ids. It
 * then asks the owning CompteFrag to reload the list. The adapter uses the fragment only for that
 * reload.
 */
package com.sylavan.elvor.compte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavan.async.AsyncMailDelete;
import com.sylavan.elvor.R;
import com.sylavan.entite.MailDestinataire;

import java.util.ArrayList;

/**
 * Lignes des destinataires du compte (compte_mail_cell) ; la corbeille supprime l'adresse.
 */
public class CompteMailAdapter extends ArrayAdapter<MailDestinataire> {

	/**
	 * Owning screen, used only to refresh the list after a delete.
	 */
	private CompteFrag fragment;

	public CompteMailAdapter(Context context, ArrayList<MailDestinataire> list, CompteFrag fragment) {
		super(context, R.layout.compte_mail_cell, list);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is, and only fresh rows are inflated. Passing false
		// inflates against parent for layout params without attaching the row.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(R.layout.compte_mail_cell, parent, false);
		final MailDestinataire mail = getItem(position);
		((TextView) view.findViewById(R.id.tvCompteMailLibelle)).setText(mail.getMAILDEST_MAIL());
		// The listener is replaced on each bind, so a recycled row always deletes the item now at
		// its position, held in the final mail.
		view.findViewById(R.id.flCompteMailDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marquée supprimée (3) puis envoyée au serveur, qui efface la ligne ; hors ligne la
				// synchronisation la renverra
				MailDestinataire.updateDelete(mail);
				new AsyncMailDelete(mail.getMAILDEST_ID(), mail.getMAILDEST_ID_SERVEUR(), null, null, getContext()).execute();
				// The reload runs without waiting for the task to finish.
				fragment.reload();
			}
		});
		return view;
	}
}
