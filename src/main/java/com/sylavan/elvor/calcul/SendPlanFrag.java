/*
 * Screen for sending a production's plan by email: the address field is filled with the stored
 * recipients, plus the account's address when it is not among them. On send, one row per animal of
 * the production is built, then the mode from getPRODUCTION_PREPARATION() picks the mailer. Mode 1
 * uses AsyncMailSeau with water, powder plus complement, milk and litres per row. Mode 2 uses
 * AsyncMailMelangeur with litres per row plus totals of water, powder and litres. Any other mode
 * builds the rows but sends nothing and shows nothing. Success shows a toast and closes the
 * activity, and failure opens an error dialog.
 */
package com.sylavan.elvor.calcul;

import android.annotation.SuppressLint;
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

import com.sylavan.async.AsyncMailMelangeur;
import com.sylavan.async.AsyncMailSeau;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Production;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Takes the production id in its constructor, keeps it in its arguments for a re-creation by the
 * system, and loads the production at construction and when its view is made.
 */
@SuppressLint("ValidFragment")
public class SendPlanFrag extends Fragment {
	/**
	 * Read back from the arguments in onCreateView, so both constructors end up with the same id.
	 */
	private long idProduction;
	@SuppressLint("ValidFragment")
	private Production production;
	private EditText etEmail;
	private FrameLayout flSend;
	public SendPlanFrag(long idProduction) {
		this.idProduction = idProduction;
		this.production = Production.getProduction(idProduction);
		Bundle args = new Bundle();
		args.putLong("production", idProduction);
		setArguments(args);
	}

	/** Used by the system when it re-creates the fragment. */
	public SendPlanFrag() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After a re-creation the no-arg constructor has set nothing, so the id and the production
		// come only from the arguments saved by the other constructor.
		idProduction = getArguments().getLong("production");
		production = Production.getProduction(idProduction);
        View view = inflater.inflate(R.layout.plan_send, container, false);
		
		TextView tvTitre = (TextView)view.findViewById(R.id.tvTitre);
		if(tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}
		
		FrameLayout flRetour = (FrameLayout)view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the activity with the slide animation that goes back.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			
		});
		
		ImageView ivLogo = (ImageView)view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so Accueil becomes the only
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			
		});
		
		etEmail = (EditText)view.findViewById(R.id.etPlanListeMail);
		flSend = (FrameLayout)view.findViewById(R.id.flPlanSend);
		
		/* Remplissage du champs avec la liste de destinataire */
		ArrayList<MailDestinataire> list = MailDestinataire.getList();
		Boolean contient = false;
		String listStr = "";
		// The separator goes only between entries: [a, b] gives "a,b", and an account address c
		// not in the list gives "a,b,c"; the match ignores case.
		for(int i=0; i<list.size(); i++) {
			MailDestinataire mail = list.get(i);
			String separateur = "";
			if(i < list.size() - 1) {
				separateur = ",";
			}
			
			if(mail.getMAILDEST_MAIL().equalsIgnoreCase(Compte.getCOMPTE_MAIL())) {
				contient = true;
			}
			
			listStr += mail.getMAILDEST_MAIL() + separateur;
		}
		// With no stored recipients the field holds only the account's address.
		if(listStr.equals("")) {
			listStr = Compte.getCOMPTE_MAIL();
		} else {
			if(!contient) {
				listStr += "," + Compte.getCOMPTE_MAIL();
			}
		}
		etEmail.setText(listStr);
		
		/* Envoi du mail */
		flSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checks that the field is not blank; the text goes to the mailer untrimmed
				// and the addresses are not checked.
				if(!etEmail.getText().toString().trim().isEmpty()) {
					// Rows keep the order returned by getListTrieLot.
					ArrayList<Animal> listeAnimaux = Animal.getListTrieLot(idProduction);
					float nbEau = 0, nbPoudre = 0, nbLitreBuvee = 0;
					ArrayList<HashMap<String, String>> listeDonnee = new ArrayList<HashMap<String, String>>();
					for(int i=0; i < listeAnimaux.size(); i++) {
						Animal animal = listeAnimaux.get(i);
						Donnee donnee = animal.getDonnee();
						
						HashMap<String, String> ligne = new HashMap<String, String>();
						ligne.put("boucle", animal.getANIMAL_BOUCLE());
						ligne.put("lot", animal.getANIMAL_LOT());
						
						// In mode 1 the powder column is powder plus complement.
						if(production.getPRODUCTION_PREPARATION() == 1) {
							if(donnee != null) {							
								ligne.put("eau", String.format("%.1f", donnee.getDONNEE_EAU()));
								ligne.put("poudre", String.format("%.1f", donnee.getDONNEE_POUDRE() + donnee.getDONNEE_COMPLEMENT()));
								ligne.put("lait", String.format("%.1f", donnee.getDONNEE_LAIT()));
								ligne.put("nbLitre", String.format("%.1f", donnee.getDONNEE_BUVEE_LITRE()));
							} else {
								// An animal without data still gets a row, with tag, lot and
								// nbLitre "0" only.
								ligne.put("nbLitre", "0");
							}
						} else if(production.getPRODUCTION_PREPARATION() == 2) {
							if(donnee != null) {
								nbEau += donnee.getDONNEE_EAU();
								nbPoudre += donnee.getDONNEE_POUDRE();
								ligne.put("nbLitre", String.format("%.1f", donnee.getDONNEE_BUVEE_LITRE()));
								// The total adds the litres as formatted, rounded to one decimal,
								// after turning a locale comma into a point: 1.26 and 1.26 give
								// "1,3" and "1,3", so 2.6 instead of 2.52. Water and powder totals
								// add the raw values.
								nbLitreBuvee += Double.parseDouble(ligne.get("nbLitre").replace(",", "."));
							} else {
								ligne.put("nbLitre", "0");
							}
						}						
						listeDonnee.add(ligne);
					}
					
					// The plan is dated with the device's current day, as dd/MM/yyyy.
					SimpleDateFormat formatFr = new SimpleDateFormat("dd/MM/yyyy");
					String dateAlim = formatFr.format(new Date());
					
					if(production.getPRODUCTION_PREPARATION() == 1) {
						AsyncMailSeau async = new AsyncMailSeau(production, listeDonnee, dateAlim, etEmail.getText().toString(), new AsyncMailSeau.OnPostExecuteListener() {
							@Override
							public void onPostExecute(HashMap<String, String> result) {
								// Success needs "ok" equal to "1"; otherwise the dialog titled
								// "Erreur" shows the "erreur" text only when the "ok" key is
								// present.
								if(result.containsKey("ok") && result.get("ok").equals("1")) {
									Toast.makeText(getActivity(), "Votre plan a été envoyé", Toast.LENGTH_SHORT).show();
									getActivity().finish();
									getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								} else {
									AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
									build.setTitle("Erreur");
									if(result.containsKey("ok")) {
										build.setMessage(result.get("erreur"));
									}
									build.show();
								}
							}
						}, getActivity(), getActivity());
						async.execute();
					} else if(production.getPRODUCTION_PREPARATION() == 2) {
						// Mode 2 sends the totals of water, powder and litres along with the rows.
						AsyncMailMelangeur async = new AsyncMailMelangeur(production, listeDonnee, nbEau, nbPoudre, dateAlim, 
								etEmail.getText().toString(), nbLitreBuvee, new AsyncMailMelangeur.OnPostExecuteListener() {
							@Override
							public void onPostExecute(HashMap<String, String> result) {
								if(result.containsKey("ok") && result.get("ok").equals("1")) {
									Toast.makeText(getActivity(), "Votre plan a été envoyé", Toast.LENGTH_SHORT).show();
									getActivity().finish();
									getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								} else {
									AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
									build.setTitle("Erreur");
									if(result.containsKey("ok")) {
										build.setMessage(result.get("erreur"));
									}
									build.show();
								}
							}
						}, getActivity(), getActivity());
						async.execute();
					}
					
				} else {
					// A blank address field sends nothing and only shows the
					// R.string.indiquer_mail message.
					Toast.makeText(getActivity(), getResources().getString(R.string.indiquer_mail), Toast.LENGTH_LONG).show();
				}
			} });
		
		return view;
	}
}
