/*
 * Collects an e-mail address. Cancel just closes. Validate ignores blank input and leaves the
 * dialog open. Otherwise it stores the address through MailDestinataire.insert and, if a positive
 * id comes back, puts that id on the object and starts AsyncMailInsert with it. The dialog closes
 * after any non-blank submission, whether or not the insert succeeded.
 */
package com.sylavan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sylavan.async.AsyncMailInsert;
import com.sylavan.elvor.R;
import com.sylavan.entite.MailDestinataire;

public class MailDialog extends Dialog {

	// Vue générale
	private View view;
	private FrameLayout flAnnuler;
	private FrameLayout flValider;
	private EditText etLibelle;

	/****************************************************************************
	 * Constructeur
	 ****************************************************************************/
	public MailDialog(Context context) {
		super(context);
	}

	/****************************************************************************
	 * Création de la fenêtre
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getContext()).inflate(R.layout.compte_mail, null);
		setContentView(view);
		
		// Titre
		setTitle(view.getResources().getString(R.string.indiquer_mail));
		
		// Récupération des vues
		flAnnuler = (FrameLayout) findViewById(R.id.flCompteMailAnnuler);
		flValider = (FrameLayout) findViewById(R.id.flCompteMailValider);
		etLibelle = (EditText) findViewById(R.id.etCompteMailLibelle);

		flAnnuler.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		flValider.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The blank test trims, but the text stored on the next line is the raw input, so
				// leading and trailing spaces are kept.
				if (!etLibelle.getText().toString().trim().isEmpty()) {
					MailDestinataire mail = new MailDestinataire();
					mail.setMAILDEST_MAIL(etLibelle.getText().toString());
					long idMail = MailDestinataire.insert(mail);
					// The id is copied onto the object before the async task is built, so the task
					// receives the local row id; a result of 0 or below starts no task.
					if (idMail>0) {
						mail.setMAILDEST_ID(idMail);
						
						AsyncMailInsert mailInsert = new AsyncMailInsert(mail, null, null, MailDialog.this.getContext());
						mailInsert.execute();
					}
					dismiss();
				}
			}
		});

		
	}

}
