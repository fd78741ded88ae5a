/*
 * Lets the user enter or edit one feeding entry of a weaning plan: its start and end day and its
 * water and powder amounts. The constructors store the plan id, number of feeds, origin and, for
 * an edit, the entry id in the arguments, and onCreateView reads all of them back and reloads the
 * entry. Save writes the entry to the local store first, then starts an async task with it. The
 * plain save button then closes the activity with RESULT_OK, while the add-new button keeps the
 * screen open for a following entry.
 */
package com.sylavan.elvor.mesplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.async.AsyncAlimentationInsert;
import com.sylavan.async.AsyncAlimentationUpdate;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;

/**
 * Values are passed through constructors, which keep them in the arguments that the system hands
 * back when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class MonPlanEditAlimDetailsFrag extends Fragment {

	private EditText etJourDep;
	private EditText etJourFin;

	private EditText etEau;
	private EditText etPoudre;
	private FrameLayout flAdd, flAddNew;

	/**
	 * Null means the next save inserts a new entry; non-null means save updates this one.
	 */
	private Alimentation alimentation;

	/**
	 * Restored from the arguments in onCreateView, so these values survive re-creation of the
	 * fragment.
	 */
	long idSevrage;
	int nbBuvee;
	String from;

	public MonPlanEditAlimDetailsFrag(long idSevrage, int nbBuvee, String from) {
		super();
		this.idSevrage = idSevrage;
		this.nbBuvee = nbBuvee;
		this.from = from;
		Bundle args = new Bundle();
		args.putLong("idSevrage", idSevrage);
		args.putInt("buvee", nbBuvee);
		args.putString("from", from);
		setArguments(args);
	}

	/**
	 * Used to edit an existing entry: the plan id and feed count come from the stored entry rather
	 * than from the caller.
	 */
	public MonPlanEditAlimDetailsFrag(long idAlimentation, String from) {
		super();
		alimentation = Alimentation.getAlimentaion(idAlimentation);
		idSevrage = alimentation.getALIMENTATION_ID_SEVRAGE();
		nbBuvee = alimentation.getALIMENTATION_NB_BUVEE_SEVRAGE();
		this.from = from;
		Bundle args = new Bundle();
		args.putLong("idAlim", idAlimentation);
		args.putLong("idSevrage", idSevrage);
		args.putInt("buvee", nbBuvee);
		args.putString("from", from);
		setArguments(args);
	}

	/** Used by the system when it re-creates the fragment. */
	public MonPlanEditAlimDetailsFrag() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		idSevrage = getArguments().getLong("idSevrage");
		nbBuvee = getArguments().getInt("buvee");
		from = getArguments().getString("from");
		// For a new entry the "idAlim" key is absent and getLong returns 0; if no entry comes
		// back, the null check below leaves the fields empty.
		alimentation = Alimentation.getAlimentaion(getArguments().getLong("idAlim"));
		View view = inflater.inflate(R.layout.mon_plan_alim, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null)
			tvTitre.setTypeface(Application.FONT_Museo_700);

		FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				terminer();
			}

		});

		etJourDep = (EditText) view.findViewById(R.id.etMonPlanAlimJourDep);
		etJourFin = (EditText) view.findViewById(R.id.etMonPlanAlimJourFin);

		etEau = (EditText) view.findViewById(R.id.etMonPlanAlimEau);
		etPoudre = (EditText) view.findViewById(R.id.etMonPlanAlimPoudre);

		if (alimentation != null) {
			etJourDep.setText("" + alimentation.getALIMENTATION_JOUR_DEP());
			etJourFin.setText("" + alimentation.getALIMENTATION_JOUR_FIN());

			etEau.setText("" + alimentation.getALIMENTATION_EAU());
			etPoudre.setText("" + alimentation.getALIMENTATION_POUDRE());
		}

		flAdd = (FrameLayout) view.findViewById(R.id.flMonPlanAnimAdd);
		flAddNew = (FrameLayout) view.findViewById(R.id.flMonPlanAlimAddNew);
		flAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (save())
					terminer();

			}
		});
		flAddNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (save()) {
					// la prochaine saisie cree une nouvelle alimentation
					alimentation = null;
					// The next entry starts the day after this one ends, e.g. end day 14 gives
					// start day 15; the field is read here before it is cleared below.
					int newJour = Integer.parseInt(etJourFin.getText()
							.toString()) + 1;
					etJourDep.setText("" + newJour);
					etJourFin.setText("");
					etEau.setText("");
					etPoudre.setText("");
					etJourFin.requestFocus();
					// Forcing the soft keyboard visible lets the user type the new end day at
					// once.
					if (etJourFin.requestFocus()) {
						getActivity()
								.getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

					}

				}

			}
		});

		return view;

	}

	/**
	 * RESULT_OK is what makes the plan editing screen reload its list when the result arrives for
	 * request code 1.
	 */
	private void terminer() {
		Intent intent = new Intent();
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Returns false and saves nothing as soon as one of the four fields is empty, checked in
	 * screen order. Only emptiness is checked, so the parse calls below throw
	 * NumberFormatException on text they cannot read.
	 */
	private boolean save() {
		boolean retour = true;

		// VERIFICATION DES CHAMPS
		if (etJourDep.getText().toString().isEmpty()) {
			retour = false;
		} else if (etJourFin.getText().toString().isEmpty()) {
			retour = false;
		} else if (etEau.getText().toString().isEmpty()) {
			retour = false;
		} else if (etPoudre.getText().toString().isEmpty()) {
			retour = false;
		} else {

			if (alimentation == null) {
				alimentation = new Alimentation();
				alimentation.setALIMENTATION_COMPLEMENT(0);
				// Replacing the comma lets decimals typed with a comma parse, e.g. "2,5" becomes
				// 2.5.
				alimentation.setALIMENTATION_EAU(Double
						.parseDouble(etEau.getText().toString()
								.replace(",", ".")));
				alimentation.setALIMENTATION_POUDRE(Double.parseDouble(etPoudre
						.getText().toString().replace(",", ".")));

				alimentation.setALIMENTATION_JOUR_DEP(Integer
						.parseInt(etJourDep.getText().toString()));
				alimentation.setALIMENTATION_JOUR_FIN(Integer
						.parseInt(etJourFin.getText().toString()));

				alimentation.setALIMENTATION_LAIT(0);

				alimentation.setALIMENTATION_SUPPR_DATE("");

				alimentation.setALIMENTATION_ID_SEVRAGE(idSevrage);
				alimentation.setALIMENTATION_NB_BUVEE_SEVRAGE(nbBuvee);

				// INSERTION

				long idAlim = Alimentation.insert(alimentation);
				// The id from the local insert is set on the entry before the entry is handed to
				// the async insert task.
				alimentation.setALIMENTATION_ID(idAlim);

				// Lancement de l'async
				AsyncAlimentationInsert async = new AsyncAlimentationInsert(
						alimentation, null, null, getActivity());

				async.execute();

			} else {

				// An update rewrites only the four edited values; plan id, feed count, milk and
				// complement keep what was loaded.
				alimentation.setALIMENTATION_EAU(Double
						.parseDouble(etEau.getText().toString()
								.replace(",", ".")));
				alimentation.setALIMENTATION_POUDRE(Double.parseDouble(etPoudre
						.getText().toString().replace(",", ".")));

				alimentation.setALIMENTATION_JOUR_DEP(Integer
						.parseInt(etJourDep.getText().toString()));
				alimentation.setALIMENTATION_JOUR_FIN(Integer
						.parseInt(etJourFin.getText().toString()));

				// The local row is updated first, then the same object is passed to the async
				// update task.
				Alimentation.update(alimentation);

				AsyncAlimentationUpdate async = new AsyncAlimentationUpdate(
						alimentation, null, null, getActivity());

				async.execute();
			}
		}

		return retour;
	}
}
