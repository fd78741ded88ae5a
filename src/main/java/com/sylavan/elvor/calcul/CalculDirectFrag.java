/*
 * Runs a direct dosing calculator: the user picks a concentration and a tank setting, enters or
 * steps a volume, and the screen shows the powder mass and the water volume split between cold and
 * hot water. Each input handler (the two spinners, the plus and minus buttons and the Done key)
 * first updates one of the shared fields concentration, fondCuve or nbLitreBuvee, then calls
 * calculer(). calculer() reads all three fields and writes the four result views. onCreateView
 * must have set up the views, adapters and default values before any handler can run.
 */
package com.sylavan.elvor.calcul;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinCuveArrayAdapter;
import com.sylavan.elvor.adapter.SpinStringArrayAdapter;
import com.sylavan.elvor.parametres.FondCuveInfoFrag;
import com.sylavan.entite.FondCuve;
import com.sylavan.entite.ListeValeur;
import com.sylavan.entite.Parametre;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The warning is suppressed because of the extra constructor below. Android recreates fragments
 * through the no-argument constructor, so after a recreation showRetour is back to its default of
 * true.
 */
@SuppressLint("ValidFragment")
public class CalculDirectFrag extends Fragment {
	
	private Spinner spinConcentation, spinTemp;
	private TextView tvConcentrationBuvee, tvConcentrationEau, tvEau, tvEauChaude, tvEauFroide, tvPoudre;
	private SpinStringArrayAdapter spStringConcentrationAdapter;
	private SpinCuveArrayAdapter spCuveAdapter;
	private FrameLayout flPlus, flMoins, flRetour;
	private EditText etBuvee;
	/**
	 * Integer concentration, taken from the selected spinner entry and multiplied by the volume in
	 * calculer().
	 */
	private int concentration;
	/**
	 * Current volume in litres. The plus and minus buttons and the Done key update it; calculer()
	 * reads it.
	 */
	private double nbLitreBuvee;
	/**
	 * Selected tank entry; calculer() reads its temperature, so it must be set before the first
	 * calculation.
	 */
	private FondCuve fondCuve;
	private boolean showRetour = true;
	private LinearLayout llInfo;
	
	public CalculDirectFrag() { }
	/**
	 * Lets the host hide the back button, for example when this screen is shown without a previous
	 * screen to return to.
	 */
	public CalculDirectFrag(boolean showRetour) {
		this.showRetour = showRetour;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcul_direct, container, false);
		
		//Titre
		TextView tvTitre = (TextView)view.findViewById(R.id.tvTitre);
		if(tvTitre != null) tvTitre.setTypeface(Application.FONT_Museo_700);
		
		//Retour
		flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		// Back hands RESULT_OK with an empty intent to the host activity and closes it with a
		// right-sliding animation.
		flRetour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				getActivity().setResult(Accueil.RESULT_OK, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// INVISIBLE rather than GONE keeps the button's space, so the title layout does not shift.
		if(showRetour) flRetour.setVisibility(View.VISIBLE);
		else flRetour.setVisibility(View.INVISIBLE);
		
		//Logo
		ImageView ivLogo = (ImageView)view.findViewById(R.id.ivLogoRight);
		// The logo restarts the home screen in a fresh task, which drops every activity above it.
		ivLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		//****************** Partie Paramètre de base
		spinConcentation = (Spinner) view.findViewById(R.id.spDirectConcentration);
		spinTemp = (Spinner) view.findViewById(R.id.spDirectModifierTemp);
		tvConcentrationBuvee = (TextView) view.findViewById(R.id.tvDirectConcentrationBuvee);
		tvConcentrationEau = (TextView) view.findViewById(R.id.tvDirectConcentrationEau);
		tvEau = (TextView) view.findViewById(R.id.tvDirectQteEeau);
		tvEauChaude = (TextView) view.findViewById(R.id.tvDirectQteEeauChaude);
		tvEauFroide = (TextView) view.findViewById(R.id.tvDirectQteEeauFroide);
		tvPoudre = (TextView) view.findViewById(R.id.tvDirectQtePoudre);
		etBuvee = (EditText) view.findViewById(R.id.etDirectBuvee);
		llInfo = (LinearLayout) view.findViewById(R.id.llDirectInfo);
		flPlus = (FrameLayout) view.findViewById(R.id.flDirectPlus);
		flMoins = (FrameLayout) view.findViewById(R.id.flDirectMoins);
		
		nbLitreBuvee = 0;
		
		//Clic sur l'info
		llInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the tank information screen inside GeneralPage. The "class" extra names
				// the fragment to show and "from" records this screen as the caller.
				String nomClass = FondCuveInfoFrag.class.getName();
				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				intent.putExtra("from", CalculDirectFrag.class.getName());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		
		//******************** Calculs
		//Spinner
		int positionConcentration = 0;
		ArrayList<String> listeConcentration = ListeValeur.getListeConcentrationLitreLait();
		// Preselects the entry equal to "130". If it is missing, index 0 is used; if it appears
		// twice, the last match wins. The list must not be empty, and its entries must parse as
		// integers.
		for (int i = 0; i < listeConcentration.size(); i++) {
			if (listeConcentration.get(i).equals("130"))
				positionConcentration = i;
		}
		concentration = Integer.parseInt(listeConcentration.get(positionConcentration));
		spStringConcentrationAdapter = new SpinStringArrayAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, listeConcentration);
		spinConcentation.setAdapter(spStringConcentrationAdapter);
		spinConcentation.setSelection(positionConcentration);
		spinConcentation.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Updates the displayed concentration and its water-based equivalent before
				// recalculating with the new value.
				concentration = Integer.parseInt(spStringConcentrationAdapter.getItem(position));
				tvConcentrationBuvee.setText(concentration + "");
				tvConcentrationEau.setText(getResources().getString(R.string.soit_concentration) + " " + ListeValeur.getConcentrationEauForBuvee(concentration) + " g/L");
				//Recalcul
				calculer();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
		
		//Spinner Modifier la temp
		int positionTemp = 0;
		ArrayList<FondCuve> listeTemp = ListeValeur.getListeCuve();
		for (int i = 0; i < listeTemp.size(); i++) {
			// The stored tank id is read on every pass. The last entry with a matching id is
			// preselected, or the first entry if none matches.
			int idFondCuve = Parametre.getPARAM_FOND_CUVE();
			if(listeTemp.get(i).getCUVE_ID() == idFondCuve) positionTemp = i;
		}
		// Throws if the tank list is empty, because fondCuve is read unconditionally in
		// calculer().
		fondCuve = listeTemp.get(positionTemp);
		spCuveAdapter = new SpinCuveArrayAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, listeTemp);
		spinTemp.setAdapter(spCuveAdapter);
		spinTemp.setSelection(positionTemp);
		spinTemp.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				fondCuve = spCuveAdapter.getItem(position);
				// Stores the chosen tank id in the parameters, so the next time this screen opens
				// that tank is preselected.
				Parametre.setPARAM_FOND_CUVE(fondCuve.getCUVE_ID());
				calculer();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
		
		
		//Plus moins buvée
		flMoins.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowers the volume only if it stays at zero or above, so 0.5 cannot go down to
				// -0.5 and simply stays at 0.5.
				if(nbLitreBuvee - 1 >= 0) {
					nbLitreBuvee--;
					etBuvee.setText(String.format("%.1f", nbLitreBuvee));
					calculer();
				}
			}
		});
		flPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound is applied. The text is rewritten with one decimal, but no editor
				// action fires, so calculer() is called directly.
				nbLitreBuvee++;
				etBuvee.setText(String.format("%.1f", nbLitreBuvee));
				calculer();
			}
		});
		//EditText
		etBuvee.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				//Done
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Read only on Done; edits left without pressing Done are not applied. Empty
					// or non-numeric text counts as 0, and negative values are accepted.
					// Returning false lets the keyboard perform its default Done action.
					try {
						// String.format uses the default locale and may write a comma, as in
						// "2,0", so commas are turned into dots before parsing.
						nbLitreBuvee = Double.parseDouble(tv.getText().toString().replace(",", "."));
					} catch (NumberFormatException e) {
						nbLitreBuvee = 0;
					}
					calculer();
				}
				return false;
			}
		});
		
		// The field and the results start empty even though nbLitreBuvee is 0. They are filled by
		// the first calculer() call.
		etBuvee.setText("0");
		tvEau.setText("");
		tvPoudre.setText("");
		tvEauFroide.setText("");
		tvEauChaude.setText("");
		
		return view;
	}
	
	
	/**
	 * Computes the powder as volume × concentration and the water as volume minus 0.83 × powder /
	 * 1000. For example, 10 L at 130 gives 1300 g of powder, 10 − 1.079 = 8.921, displayed as "8.9
	 * L".
	 */
	private void calculer() {
		double buvee = nbLitreBuvee;
		
		//Formule de calcul
		double poudre = buvee * concentration;	//en g
		double eau = buvee - (0.83 * poudre / 1000);
		
		tvEau.setText(String.format("%.1f L", eau));
		tvPoudre.setText(String.format("%.1f g", poudre));
		
		//Modif temp
		HashMap<String, String> dico = ListeValeur.getVolumeEauFroideChauche(eau, fondCuve.getCUVE_TEMP());
		tvEauFroide.setText(dico.get("froid")  + " L " + getResources().getString(R.string.a) + " 20°C");
		tvEauChaude.setText(dico.get("chaud")  + " L " + getResources().getString(R.string.a) + " " + fondCuve.getCUVE_TEMP() + "°C");
		
	}
	
}
