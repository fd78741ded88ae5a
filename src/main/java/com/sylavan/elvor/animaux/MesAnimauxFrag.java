/*
 * Lists animals from Animal, filtered by a production spinner and sorted by tapping column
 * headers. Two fields carry the state the handlers share: prodEncours holds the chosen production,
 * or null for all, and listAnimal holds the list currently shown. Every filter, sort or return
 * from another page builds a fresh listAnimal and then pushes it to the adapter. Adding an animal
 * needs an existing account; the add page is started for a result, and the list is rebuilt when
 * that page returns RESULT_OK.
 */
package com.sylavan.elvor.animaux;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinProductionArrayAdapter;
import com.sylavan.elvor.compte.CompteFrag;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Production;

import java.util.ArrayList;

public class MesAnimauxFrag extends Fragment {
	private TextView tvProd;
	private TextView tvBoucle;
	private TextView tvAge;
	private TextView tvSevrage;
	private TextView tvLot;
	private TextView tvNoAnimal;
	private Spinner spinProd;
	private MesAnimauxAdapter adapter;
	private FrameLayout flProd;
	private FrameLayout flBoucle;
	private FrameLayout flAge;
	private FrameLayout flSevrage;
	private FrameLayout flLot;
	/**
	 * Null stands for the "all" spinner entry; the sort handlers then pass 0 to Animal instead of
	 * a production id.
	 */
	private Production prodEncours;
	private ListView lvAnimal;
	private FrameLayout flAddAnimal;
	/**
	 * Replaced as a whole by each filter or sort, never edited in place; it only reaches the
	 * screen through reloadData or onActivityResult.
	 */
	private ArrayList<Animal> listAnimal;
	private SpinProductionArrayAdapter adapterProd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View fragAnimaux = inflater.inflate(R.layout.mes_animaux, container, false);
		TextView tvTitre =(TextView)fragAnimaux.findViewById(R.id.tvTitre);
		if(null!=tvTitre)tvTitre.setTypeface(Application.FONT_Museo_700);
		
		ImageView ivLogo = (ImageView)fragAnimaux.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		tvProd = (TextView)fragAnimaux.findViewById(R.id.tvAnimProd);
		flProd = (FrameLayout)fragAnimaux.findViewById(R.id.flAnimProduction);
		spinProd = (Spinner)fragAnimaux.findViewById(R.id.spinAnimProd);
		lvAnimal = (ListView)fragAnimaux.findViewById(R.id.lvAnimal);
		flAddAnimal = (FrameLayout)fragAnimaux.findViewById(R.id.flMesAnimauxAdd);
		tvNoAnimal = (TextView)fragAnimaux.findViewById(R.id.tvAnimNoAnimal);
		
		ArrayList<Production> listProd = Production.getListActive();
		tvLot = (TextView)fragAnimaux.findViewById(R.id.tvAnimColLot);
		tvAge = (TextView)fragAnimaux.findViewById(R.id.tvAnimColAge);
		tvBoucle = (TextView)fragAnimaux.findViewById(R.id.tvAnimColBoucle);
		tvSevrage = (TextView)fragAnimaux.findViewById(R.id.tvAnimColSevrage);
		flLot = (FrameLayout)fragAnimaux.findViewById(R.id.flAnimColLot);
		flAge = (FrameLayout)fragAnimaux.findViewById(R.id.flAnimColAge);
		flBoucle = (FrameLayout)fragAnimaux.findViewById(R.id.flAnimColBoucle);
		flSevrage = (FrameLayout)fragAnimaux.findViewById(R.id.flAnimColSevrage);
		listAnimal = Animal.getList();
		// Spinner items mix types: position 0 is the "all" label String and every later position
		// is a Production, which is what lets onItemSelected cast by position. With two active
		// productions the list holds three items: the label, then the two productions.
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(getResources().getString(R.string.toutes));
		
		for(int i=0;i<listProd.size();i++){
			list.add(listProd.get(i));
		}
		// With exactly one active production the chooser is hidden, so the spinner stays on
		// position 0 and the list is not filtered by production.
		if(listProd.size()==1){
			flProd.setVisibility(View.GONE);
		}
		else flProd.setVisibility(View.VISIBLE);
		
		// The last argument shows the lot column, which matches the initial "all" selection.
		adapter = new MesAnimauxAdapter(getActivity(), listAnimal, this, true);
		lvAnimal.setAdapter(adapter);
		// The empty-list message uses INVISIBLE rather than GONE, so it keeps its place in the
		// layout.
		if(listAnimal.size()==0) tvNoAnimal.setVisibility(View.VISIBLE);
		else tvNoAnimal.setVisibility(View.INVISIBLE);
		
		prodEncours = null;
		adapterProd = new SpinProductionArrayAdapter(getActivity().getApplicationContext(),
				android.R.layout.simple_spinner_item, list, true);
		spinProd.setAdapter(adapterProd);
		spinProd.setSelection(0);
		spinProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				
				// Position 0 clears the filter and always shows the lot column. Any other position
				// filters on that production and shows lots only if the production uses them.
				if(position == 0){
					tvProd.setText((String)adapterProd.getItem(position));
					prodEncours = null;
					listAnimal = Animal.getList();
					flLot.setVisibility(View.VISIBLE);
					MesAnimauxFrag.this.adapter.setWithLot(true);
				}
				else{
					Production prod = (Production)adapterProd.getItem(position);
					tvProd.setText(prod.getPRODUCTION_NOM());
					prodEncours = prod;
					listAnimal = Animal.getList(prod.getPRODUCTION_ID());
					// The header column and the adapter's rows are switched together so that they
					// stay aligned.
					if(prodEncours.isPRODUCTION_LOT()){
						flLot.setVisibility(View.VISIBLE);
						MesAnimauxFrag.this.adapter.setWithLot(true);
					}
					else {
						flLot.setVisibility(View.GONE);
						MesAnimauxFrag.this.adapter.setWithLot(false);
					}
				}
				// A new selection loads an unsorted list, so no header stays highlighted as the
				// active sort.
				tvBoucle.setTextColor(Color.WHITE);
				tvAge.setTextColor(Color.WHITE);
				tvSevrage.setTextColor(Color.WHITE);
				tvLot.setTextColor(Color.WHITE);
				reloadData();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		
		flAddAnimal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id above 0 is taken as a created account. Otherwise a dialog offers to open
				// the account page instead of the add page.
				if(Compte.getCOMPTE_ID()>0){
					String nomClass = AnimalAddFrag.class.getName();
					Intent intent = new Intent(getActivity(), GeneralPage.class);
					intent.putExtra("class", nomClass);
					// Request code 1 is one of the two codes onActivityResult reloads on; this
					// class's startActivityForResult override adds the slide animation.
					startActivityForResult(intent,1);
				}
				else{
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle(getResources().getString(R.string.creation_compte));
					alert.setMessage(getResources().getString(R.string.creation_compte_question));
					alert.setNegativeButton(getResources().getString(R.string.non), null);
					alert.setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String nomClass = CompteFrag.class.getName();
							Intent intent = new Intent(getActivity(), GeneralPage.class);
							intent.putExtra("class",nomClass);
							// Clearing the task makes the account page the only screen on the
							// stack, so Back does not return to this list.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						}
					});
					alert.show();
				}
			}
		});
		
		// Each header handler follows the same steps: mark its own title red and the other three
		// white, then fetch the list sorted on that column for the current production, or for 0
		// when none is chosen.
		flAge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvAge.setTextColor(Color.RED);
				tvBoucle.setTextColor(Color.WHITE);
				tvSevrage.setTextColor(Color.WHITE);
				tvLot.setTextColor(Color.WHITE);
				if(prodEncours==null)listAnimal = Animal.getListTrieAge(0);
				else listAnimal = Animal.getListTrieAge(prodEncours.getPRODUCTION_ID());
				reloadData();
			}
		});
		
		flBoucle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvBoucle.setTextColor(Color.RED);
				tvAge.setTextColor(Color.WHITE);
				tvSevrage.setTextColor(Color.WHITE);
				tvLot.setTextColor(Color.WHITE);
				if(prodEncours==null)listAnimal = Animal.getListTrieBoucle(0);
				else listAnimal = Animal.getListTrieBoucle(prodEncours.getPRODUCTION_ID());
				reloadData();
			}
		});
		
		flSevrage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvSevrage.setTextColor(Color.RED);
				tvBoucle.setTextColor(Color.WHITE);
				tvAge.setTextColor(Color.WHITE);
				tvLot.setTextColor(Color.WHITE);
				if(prodEncours==null)listAnimal = Animal.getListTrieDateSevrage(0);
				else listAnimal = Animal.getListTrieDateSevrage(prodEncours.getPRODUCTION_ID());
				reloadData();
			}
		});
		
		flLot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvLot.setTextColor(Color.RED);
				tvBoucle.setTextColor(Color.WHITE);
				tvSevrage.setTextColor(Color.WHITE);
				tvAge.setTextColor(Color.WHITE);
				if(prodEncours==null)listAnimal = Animal.getListTrieLot(0);
				else listAnimal = Animal.getListTrieLot(prodEncours.getPRODUCTION_ID());
				reloadData();
			}
		});

		return fragAnimaux;
	}
	
	/**
	 * Hands the current listAnimal to the adapter and redraws it. The empty message is recomputed
	 * because a filter can leave zero animals.
	 */
	private void reloadData(){
		adapter.setlistAnimaux(listAnimal);
		lvAnimal.invalidate();
		adapter.notifyDataSetChanged();
		if(listAnimal.size()==0) tvNoAnimal.setVisibility(View.VISIBLE);
		else tvNoAnimal.setVisibility(View.INVISIBLE);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 with RESULT_OK rebuild the unsorted list for the current production, so a
		// header sort chosen before is not reapplied. A cancelled result leaves the list as it
		// was.
		if(requestCode==1||requestCode==2){
			if (resultCode == Activity.RESULT_OK) {
				if(prodEncours==null)listAnimal=Animal.getList();
				else listAnimal=Animal.getList(prodEncours.getPRODUCTION_ID());
				
				adapter.setlistAnimaux(listAnimal);
				lvAnimal.invalidate();
				adapter.notifyDataSetChanged();
				if(listAnimal.size()==0) tvNoAnimal.setVisibility(View.VISIBLE);
				else tvNoAnimal.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Every start-for-result from this fragment, including the add page, gets the
	 * slide-in-from-right transition.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
}
