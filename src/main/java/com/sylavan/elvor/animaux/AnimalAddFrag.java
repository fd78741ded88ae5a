/*
 * Form for adding an animal with its tag number, feeding start date, production and optional lot.
 * onCreateView finds the views, calls reinit, fills the production spinner from the active
 * productions and reloads the lot spinner whenever the production changes. Both save buttons run
 * the same checks and then call save, which inserts the animal locally, sends it with
 * AsyncAnimalInsert and, once that reports success, sends the generated data with
 * AsyncDonneeInsert. The second button then opens the calculation page. The fields production,
 * dateDeb and listLot are shared between the listeners and save.
 */
package com.sylavan.elvor.animaux;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncAnimalInsert;
import com.sylavan.async.AsyncDonneeInsert;
import com.sylavan.dialogs.SelectDateDialog;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinProductionArrayAdapter;
import com.sylavan.elvor.calcul.CalculFrag;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Production;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AnimalAddFrag extends Fragment {

	private FrameLayout flSave, flRetour, flSaveAndCalcul, flDateDeb;
	private LinearLayout llProduction, llLot;
	private SpinProductionArrayAdapter spinAdapter;
	private Spinner spinProd, spinLot;
	/**
	 * The production currently chosen. While it is null, both save buttons stop with the
	 * indiquer_production message, so save never runs without one.
	 */
	private Production production;
	private EditText etBoucle, etLot, etDate, etProd;
	/**
	 * The feeding start date. reinit resets it to now and the date dialog replaces it; it is shown
	 * as dd/MM/yyyy and stored as yyyy-MM-dd.
	 */
	private Date dateDeb;

	/**
	 * The lot names of the current production. The lot spinner's listener indexes this field, so
	 * it must be the same list the current dataAdapter holds.
	 */
	private ArrayList<String> listLot;
	private ArrayAdapter<String> dataAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.animal_add,
				container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null)
			tvTitre.setTypeface(Application.FONT_Museo_700);

		// On affiche le bouton pour retourner à la page précédente
		flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// On indique à la page appelante que l'on retourne
            	Intent intent = new Intent();
        		// RESULT_OK with an empty intent tells the calling screen that the user came back
        		// from this form.
        		getActivity().setResult(Activity.RESULT_OK, intent);
            	getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
		
		// On redirige vers la page d'accueil 
		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// On se redirige vers l'accueil
						Intent intent = new Intent(getActivity(),
								Accueil.class);
						// NEW_TASK together with CLEAR_TASK empties the task, so Accueil becomes
						// its only activity and Back cannot return to this form.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				});
		
		llLot = (LinearLayout)view.findViewById(R.id.llAnimAddLot);
		etBoucle = (EditText)view.findViewById(R.id.etAnimAddBoucle);
		etLot = (EditText)view.findViewById(R.id.etAnimAddLot);
		etDate = (EditText)view.findViewById(R.id.etAnimAddDateAlim);
		etProd = (EditText)view.findViewById(R.id.etAnimAddProd);
		flDateDeb = (FrameLayout)view.findViewById(R.id.flAnimAddDateDeb);
		spinLot = (Spinner)view.findViewById(R.id.spAnimalLot);
		llProduction = (LinearLayout)view.findViewById(R.id.llAnimAddProduction);
		
		// Initialisation données
		reinit();
		
		// Starts empty so the lot adapter below has a list; the production listener replaces it
		// with the chosen production's lots.
		listLot = new ArrayList<String>();
		
		flSave = (FrameLayout)view.findViewById(R.id.flAnimAddSave);
		flSaveAndCalcul = (FrameLayout)view.findViewById(R.id.flAnimAddSaveCalculate);
		
		flSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checks run in order and only the first failure is reported: an empty tag, a
            	// trimmed tag longer than 4 characters ("12345" fails, "0042" passes), no
            	// production, and then an existing animal with that tag, which asks for
            	// confirmation instead of refusing.
            	if (etBoucle.getText().toString().trim().length() == 0)
            		Toast.makeText(getActivity(),getResources().getString(R.string.indiquer_boucle), Toast.LENGTH_SHORT).show();
            	else if (etBoucle.getText().toString().trim().length() > 4)
            		Toast.makeText(getActivity(),getResources().getString(R.string.indiquer_4_derniers_chiffres), Toast.LENGTH_SHORT).show();
            	else if (production == null)
            		Toast.makeText(getActivity(),getResources().getString(R.string.indiquer_production), Toast.LENGTH_SHORT).show();
            	else if (Animal.getAnimalBoucle(etBoucle.getText().toString()) != null) {
            		// Cancel closes the dialog and does nothing. Continue saves the animal anyway,
            		// so two animals can share a tag once the user confirms.
            		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            		alert.setMessage(getResources().getString(R.string.boucle_deja_renseigne_question));
    				alert.setCancelable(true);
    				alert.setNegativeButton(getResources().getString(R.string.annuler), null);
    				alert.setPositiveButton(getResources().getString(R.string.continuer), new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				// save must run before reinit because it reads etBoucle, etLot and
            				// dateDeb; reversing them would store an empty tag, an empty lot and
            				// the current date.
            				save();
            				reinit();
    				}});
    				alert.show();
            	}else {
            		save();
    				reinit();
            	}
            }
        });
		
		// Same checks and duplicate-tag confirmation as the plain save button; on success the
		// calculation page opens afterwards.
		flSaveAndCalcul.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (etBoucle.getText().toString().trim().length() == 0)
            		Toast.makeText(getActivity(),getResources().getString(R.string.indiquer_boucle), Toast.LENGTH_SHORT).show();
            	else if (etBoucle.getText().toString().trim().length() > 4)
            		Toast.makeText(getActivity(),getResources().getString(R.string.indiquer_4_derniers_chiffres), Toast.LENGTH_SHORT).show();
            	else if (production == null)
            		Toast.makeText(getActivity(),getResources().getString(R.string.indiquer_production), Toast.LENGTH_SHORT).show();
            	else if (Animal.getAnimalBoucle(etBoucle.getText().toString()) != null) {
            		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            		alert.setMessage(getResources().getString(R.string.boucle_deja_renseigne_question));
    				alert.setCancelable(true);
    				alert.setNegativeButton(getResources().getString(R.string.annuler), null);
    				alert.setPositiveButton(getResources().getString(R.string.continuer), new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				save();
            				reinit();
            				
				            // GeneralPage receives CalculFrag's class name in the "class" extra.
				            // The clearing flags leave it as the only activity in the task.
				            String nomClass = CalculFrag.class.getName();
				            Intent intent = new Intent(getActivity(), GeneralPage.class);
				            intent.putExtra("class", nomClass);
				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				            getActivity().startActivity(intent);
				            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    				}});
    				alert.show();
            	}else {
        			save();
    				reinit();
    				
		            String nomClass = CalculFrag.class.getName();
		            Intent intent = new Intent(getActivity(), GeneralPage.class);
		            intent.putExtra("class", nomClass);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            getActivity().startActivity(intent);
		            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            	}
            }
        });
		
		flDateDeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The dialog starts from the current dateDeb. Its DatePicker and button are looked
            	// up only after show(), because the dialog's views are created when it is shown.
            	final SelectDateDialog dial = new SelectDateDialog(v.getContext(), dateDeb, getActivity());
            	dial.show();
            	final DatePicker dpDate = (DatePicker) dial.findViewById(R.id.dpDate);
            	final Button btValider = (Button) dial.findViewById(R.id.btValider);
            		
            	btValider.setOnClickListener(new OnClickListener() {
            		public void onClick(View view) {
            			// DatePicker months are zero-based like Calendar's, so they pass straight
            			// through. Only year, month and day are set, so the time of day stays that
            			// of the click.
            			Calendar cal = Calendar.getInstance();
            			cal.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());

            			dateDeb = cal.getTime();
            			afficherDate();
            			dial.dismiss();
            		}
            	});
            }
        });
		
		// Gestion de l'affichage de la production / en Spinner
		production = null;
		int positionProd = -1;
		ArrayList<Production> listProd = Production.getListActive();
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < listProd.size(); i++)
			list.add(listProd.get(i));
		
		etProd.setText("");
		spinProd = (Spinner)view.findViewById(R.id.spAnimalProduction);
		spinAdapter = new SpinProductionArrayAdapter(getActivity().getApplicationContext(),
				android.R.layout.simple_spinner_item, list, false);
		spinProd.setAdapter(spinAdapter);
		spinProd.setSelection(positionProd);
		spinProd.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Selecting a production replaces the shared field, shows its name, shows the lot
				// row only for productions kept in lots, and reloads the lot list for that
				// production's id.
				production = (Production) spinAdapter.getItem(position);
				
				etProd.setText(production.getPRODUCTION_NOM());
				
				if (production != null) {
					// On affiche le spinner pour les lots si la production est en lot
					if (production.isPRODUCTION_LOT()) {
						llLot.setVisibility(View.VISIBLE);
					}
					else
						llLot.setVisibility(View.GONE);
					
					// Cleared so that a lot from the previously selected production is not saved
					// with the new one.
					etLot.setText("");
					
					// On mets à jour la liste des lots de cette production et on l'affiche
					listLot = Animal.getListLot(production.getPRODUCTION_ID());
					// A new adapter is needed because the old one still holds the previous list.
					// Reassigning listLot above keeps the lot listener reading the same list this
					// adapter shows.
					dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listLot);

					spinLot.setAdapter(dataAdapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				
			}
			
		});
		
		// The first active production is preselected so the form can be saved without touching the
		// spinner. The production row is hidden when there is exactly one, since there is nothing
		// to choose. With no active production, the field stays null and saving is refused.
		if (listProd.size() > 0) {
			production = listProd.get(0);
			etProd.setText(production.getPRODUCTION_NOM());	
			
			// etProd only displays the chosen production's name; the spinner is what changes it.
			etProd.setEnabled(false);
			
			// si on a qu'une seule production, on n'affiche pas le choix de la production
			if (listProd.size() == 1)
				llProduction.setVisibility(View.GONE);
			else
				llProduction.setVisibility(View.VISIBLE);
			
			if (production != null) {
				// On affiche le spinner pour les lots si la production est en lot
				if (production.isPRODUCTION_LOT()) {
					llLot.setVisibility(View.VISIBLE);
				}
				else
					llLot.setVisibility(View.GONE);
			}
		}
		
		// Gestion de l'affichage des lots d'une production en Spinner
		dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listLot);
		spinLot.setAdapter(dataAdapter);
		spinLot.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// save stores etLot's text as ANIMAL_LOT, so picking a lot here decides the lot
				// that is saved.
				etLot.setText(listLot.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				
			}
			
		});
		
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Sauvegarde du nouvel animal 
	 */
	private long save() {		
		// Callers have already checked that production is not null. The tag is trimmed but the lot
		// text is stored as typed, and the date goes in as yyyy-MM-dd through getDateString.
		final Animal animal = new Animal();
		
		animal.setANIMAL_BOUCLE(etBoucle.getText().toString().trim());
		animal.setANIMAL_DATE_DEB_ALIM(getDateString());
		animal.setANIMAL_PRODUCTION(production.getPRODUCTION_ID());
		animal.setANIMAL_LOT(etLot.getText().toString());
		
		// An id greater than 0 counts as success. The id is set on the animal before
		// generateDonnee and the upload, so both work with the stored row. Otherwise nothing is
		// sent, and the id is returned unchanged.
		long idAnimal = animal.insert();
		if (idAnimal > 0) {
			animal.setANIMAL_ID(idAnimal);
			
			// On génère la donnée
			animal.generateDonnee();
			// On l'insère de façon asynchrone
			AsyncAnimalInsert asyncAnimal = new AsyncAnimalInsert(animal, new AsyncAnimalInsert.OnPostExecuteListener() {
	        	@Override
	        	public void onPostExecute(HashMap<String, String>  result) {
	        		// Si le retour est ok, on insert la donnée créée au lancement de l'animal
					if (result.containsKey("ok") && result.get("ok").equals("1")) {
						AsyncDonneeInsert async = new AsyncDonneeInsert(animal, null, null, getActivity());
						async.execute();
					}
	        	}}, 
	        	null, getActivity());
			asyncAnimal.execute();
		}
		
		return idAnimal;
	}

	/**
	 * Initiatlisation des données
	 */
	private void reinit() {
		// Resets the date to now and clears the tag, date and lot fields, then afficherDate
		// refills the date field. The production selection and lot list are kept, so several
		// animals of one production can be entered in a row.
		dateDeb = new Date();
		
		etBoucle.setText("");
		etDate.setText("");
		etLot.setText("");
		
		afficherDate();
	}
	
	private void afficherDate() {
		// Day, month and year with zero padding, used only for display in etDate.
		SimpleDateFormat formatFr = new SimpleDateFormat("dd/MM/yyyy");

		etDate.setText(formatFr.format(dateDeb));
	}
	
	private String getDateString() {
		// Year-month-day, zero padded, is the form stored in ANIMAL_DATE_DEB_ALIM; it is built
		// from the same dateDeb as the displayed text.
		SimpleDateFormat formatAn = new SimpleDateFormat("yyyy-MM-dd");

		return formatAn.format(dateDeb);
	}
}
