/*
 * Shows one weaning plan: its name, its production and its feeding entries, split into a one-feed
 * group and a two-feed group in an expandable list. Only plans flagged as the user's own can be
 * renamed and saved, and only for those does each group get a trailing null entry that the
 * adapters draw as an add cell. The adapters open entry screens through this fragment with request
 * code 1, and a RESULT_OK answer rebuilds the list through reload. Deletions in the adapter also
 * call reload directly.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.async.AsyncSevrageUpdate;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class MonPlanEditFrag extends Fragment {

	// ADAPTER POUR LE LAIT OU NON
	private MonPlanEditAdapter alimAdapter;
	private MonPlanLaitEditAdapter alimLaitAdapter;
	private ExpandableListView lvAlimentation;
	/**
	 * Keyed by the same header strings as listHeader; the adapters look up each group by its
	 * header text, so the two must match exactly.
	 */
	private HashMap<String, ArrayList<Alimentation>> listAlimentation;

	private ArrayList<String> listHeader;

	private FrameLayout flSave;
	private EditText etNom, etProduction;

	private long idSevrage;
	/**
	 * Public so the adapters can read the plan's ownership flag and id.
	 */
	public Sevrage sevrage;
	private Production production;

	/**
	 * Public so the adapters can forward it to the entry screens they launch.
	 */
	public String from;

	/**
	 * Stores the plan id and origin in the arguments. onCreateView reads them back and loads the
	 * plan again, so the no-argument constructor used on re-creation is enough.
	 */
	public MonPlanEditFrag(long idSevrage, String from) {
		super();
		this.idSevrage = idSevrage;
		this.sevrage = Sevrage.getSevrage(idSevrage);

		this.from = from;
		Bundle args = new Bundle();
		args.putLong("idSevrage", idSevrage);
		args.putString("from", from);
		setArguments(args);
	}

	/** Used by the system when it re-creates the fragment. */
	public MonPlanEditFrag() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		idSevrage = getArguments().getLong("idSevrage");
		sevrage = Sevrage.getSevrage(idSevrage);
		from = getArguments().getString("from");
		View view = inflater.inflate(R.layout.mes_plan_edit, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null)
			tvTitre.setTypeface(Application.FONT_Museo_700);

		FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				getActivity().setResult(Activity.RESULT_CANCELED, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}

		});

		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Retour A l'ACCUEIL
				Intent intent = new Intent(getActivity(), Accueil.class);
				// NEW_TASK combined with CLEAR_TASK empties the current task, so the home screen
				// becomes its only activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);

			}
		});

		// The production shown is looked up from the plan's production id, and the same object
		// supplies the id written back on save.
		production = Production
				.getProduction(sevrage.getSEVRAGE_PRODUCTION());

		etNom = (EditText) view.findViewById(R.id.etMesPlanNom);
		etProduction = (EditText) view.findViewById(R.id.etMesPlanProduction);
		lvAlimentation = (ExpandableListView) view
				.findViewById(R.id.lvMonPlanEdit);
		flSave = (FrameLayout) view.findViewById(R.id.flMesPlanSave);
		etProduction.setText(production.getPRODUCTION_NOM());
		etNom.setText(sevrage.getSEVRAGE_NOM());

		// SI L UTILISATEUR PEUT MODIFIER PLUS DE DETAILS / PLUS DE POSSIBILITE
		// DE MODIFICATION
		if (sevrage.isSEVRAGE_IS_USER()) {
			flSave.setVisibility(FrameLayout.VISIBLE);
			tvTitre.setText(getString(R.string.modifier_plan));
			etNom.setEnabled(true);
		} else {

			flSave.setVisibility(FrameLayout.INVISIBLE);
			tvTitre.setText(getString(R.string.plan_elvor));
			etNom.setEnabled(false);
		}

		flSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A name that is blank after trimming is ignored with no feedback.
				if (!etNom.getText().toString().trim().isEmpty()) {

					// The count includes the null add-cell entries. The save button only shows for
					// user plans, which get one null per group, so a total of 2 means no real
					// entry and nothing is saved. One real entry in the first group gives 2 + 1 =
					// 3, which saves.
					int nbAlimentation = listAlimentation.get(listHeader.get(0))
							.size()
							+ listAlimentation.get(listHeader.get(1)).size();
					if (nbAlimentation != 2) {
						sevrage.setSEVRAGE_NOM(etNom.getText().toString());
						sevrage.setSEVRAGE_PRODUCTION(production
								.getPRODUCTION_ID());
						Sevrage.update(sevrage);

						AsyncSevrageUpdate async = new AsyncSevrageUpdate(
								sevrage, null, null, getActivity());
						async.execute();
						Intent intent = new Intent();
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
						getActivity().overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_right);
					}
				}

			}
		});

		// Header list
		listHeader = new ArrayList<String>();
		// Built before reload, whose map keys come from the same strings. Header order fixes the
		// group positions, so position 0 is one feed and position 1 is two feeds.
		listHeader.add("1 " + getResources().getString(R.string.buvee));
		listHeader.add("2 " + getResources().getString(R.string.buvees));

		// Adapter
		reload();

		return view;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every launch from this fragment gets the slide-in transition, including the adapters'
		// edit and add screens.
		super.startActivityForResult(intent, requestCode);
		// DECLENCHEUR DE NOUVELLE ACTIVITE
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one the adapters use for their edit and add screens; a cancelled
		// result leaves the list as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			reload();
		}
	}

	/**
	 * Builds a fresh map and a fresh adapter on each call instead of updating the current ones, so
	 * the list shows what the local store holds at that moment.
	 */
	public void reload() {
		listAlimentation = new HashMap<String, ArrayList<Alimentation>>();

		ArrayList<Alimentation> l1 = Alimentation.getListeSevrage(idSevrage, 1);
		//SI ON PEUT MODIFIER -> AJOUTER UN BOUTON POUR RAJOUTER
		if(sevrage.isSEVRAGE_IS_USER()){
			l1.add(null);
		}
		ArrayList<Alimentation> l2 = Alimentation.getListeSevrage(idSevrage, 2);
		//SI ON PEUT MODIFIER -> AJOUTER UN BOUTON POUR RAJOUTER
		if(sevrage.isSEVRAGE_IS_USER()){
			l2.add(null);
		}

		listAlimentation.put("1 " + getResources().getString(R.string.buvee),
				l1);
		listAlimentation.put("2 " + getResources().getString(R.string.buvees),
				l2);

		// LE SEVRAGE 5 EQUIVAUT AU LAIT
		if (idSevrage == 5) {
			alimLaitAdapter = new MonPlanLaitEditAdapter(getActivity(),
					listHeader, listAlimentation, getActivity(), this);
			lvAlimentation.setAdapter(alimLaitAdapter);
		} else {
			alimAdapter = new MonPlanEditAdapter(getActivity(), listHeader,
					listAlimentation, getActivity(), this);
			lvAlimentation.setAdapter(alimAdapter);
		}

	}
}
