package com.sylavan.elvor.mesplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.async.AsyncProductionUpdateDonneeAnimal;
import com.sylavan.async.AsyncSevrageCreate;
import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinStringArrayAdapter;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes the origin tag as a constructor argument, which keeps it in the arguments that the system
 * hands back when it recreates the fragment through the default constructor; the tag is passed on
 * unchanged to the detail screen.
 */
@SuppressLint("ValidFragment")
public class MonPlanAddFrag extends Fragment
{
	private Production production ;
	private FrameLayout flSave ;
	private FrameLayout flAdd ;
	private TextView tvBuvee ;
	private EditText etNom, etProduction ;
	private Spinner spinBuvee ;
	private ListView lvAlimentation ;
	private ArrayList<Alimentation> list ;
	private ArrayList<String> listBuvee ;
	private SpinStringArrayAdapter adapterBuvee ;
	private int nbBuvee ;
	private MonPlanAddAdapter alimAdapter ;
	private String from ;
	
	public MonPlanAddFrag (String from)
	{
		this.from = from ;
		Bundle args = new Bundle () ;
		args.putString ("from", from) ;
		setArguments (args) ;
	}//constructeur

	/** Used by the system when it re-creates the fragment. */
	public MonPlanAddFrag ()
	{
	}
	
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        from = getArguments ().getString ("from") ;
        View view = inflater.inflate (R.layout.mes_plan_add, container, false) ;
        //gestion du titre
        TextView tvTitre = (TextView)view.findViewById (R.id.tvTitre) ;
        if (tvTitre != null) 
        	tvTitre.setTypeface (Application.FONT_Museo_700) ;
        
        //bouton de retour
        FrameLayout flRetour = (FrameLayout)view.findViewById (R.id.flRetour) ;
        flRetour.setOnClickListener (new View.OnClickListener () 
		{
			public void onClick (View v)
			{
				Intent intent = new Intent () ;
				getActivity ().setResult (Activity.RESULT_CANCELED, intent) ;
				getActivity ().finish () ;
				getActivity ().overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right) ;
			}//onClick
		}) ;
        
        //logo - redirection vers l'accueil
        ImageView ivLogo = (ImageView)view.findViewById (R.id.ivLogoRight) ;
        ivLogo.setOnClickListener (new View.OnClickListener () 
        {
        	@Override
        	public void onClick (View v) 
        	{
        		Intent intent = new Intent (getActivity (), Accueil.class) ;
        		intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        		startActivity (intent) ;
        		getActivity ().overridePendingTransition (R.anim.fade_in, R.anim.fade_out) ;
        	}//onClick
        }) ;
        
        
        //recup production de l'utilisateur
        production = Production.getProduction (1L) ;
        
        this.etNom = (EditText)view.findViewById (R.id.etMesPlanNom) ;
        this.etProduction = (EditText)view.findViewById (R.id.etMesPlanProduction) ;
        this.tvBuvee = (TextView)view.findViewById (R.id.tvMesPlanBuvee) ;
        this.spinBuvee = (Spinner)view.findViewById (R.id.spMesPlanBuvee) ;
        this.lvAlimentation = (ListView)view.findViewById (R.id.lvMesPlanAlimentation) ;
        this.flAdd = (FrameLayout)view.findViewById (R.id.flMesPlanAdd) ;
        this.flSave = (FrameLayout)view.findViewById (R.id.flMesPlanSave) ;
        
        // Throws if no production row with id 1 exists, because getProduction's result is used
        // without a null check.
        this.etProduction.setText (this.production.getPRODUCTION_NOM()) ;
        
        //////////////////////////Evenement///////////////////////////////
        //ajout d'une nouvelle entree d'alimentation
      	this.flAdd.setOnClickListener (new View.OnClickListener() {
      		public void onClick (View v)
      		{
      			Intent intent = new Intent (getActivity (), GeneralPage.class) ;
      			String nomClass = MonPlanAddAlimDetailsFrag.class.getName () ;
      			intent.putExtra ("class", nomClass) ;
      			intent.putExtra ("from", from) ;
      			startActivityForResult (intent, 1) ;
      		}//onClick
      	}) ;
      	
      	//sauvegarde du plan
      	this.flSave.setOnClickListener (new View.OnClickListener() {
      		public void onClick (View v)
      		{
      			//verif que le nom est bien rensei
      			if (etNom.getText ().toString ().trim ().isEmpty ())
      			{
      				Toast.makeText (getActivity (), getResources ().getString (R.string.renseigne_nom), Toast.LENGTH_SHORT).show () ;
      			}//si le nom n'est pas renseigne
      			
      			//verif si il y a bien un plan
      			else if (list.size () == 0)
      			{
      				Toast.makeText (getActivity (), getResources ().getString (R.string.renseigne_alimentation), Toast.LENGTH_SHORT).show () ;
      			}//si le plan est videe
      			
      			else
      			{
      				//on insert le plan
      				Sevrage sevrage = new Sevrage () ;
      				sevrage.setSEVRAGE_IS_USER (true) ;
      				sevrage.setSEVRAGE_NOM (etNom.getText ().toString ()) ;
      				sevrage.setSEVRAGE_PRODUCTION (production.getPRODUCTION_ID()) ;
      				// An empty delete date marks the plan as not deleted; the alimentation rows
      				// get the same marker below.
      				sevrage.setSEVRAGE_SUPPR_DATE ("") ;
      				
      				// Only a positive id counts as success; on zero or a negative id nothing else
      				// happens, so the user gets no message and the screen stays open.
      				long idSevrage = Sevrage.insertSevrage(sevrage) ;
      				//si l'insert du sevrage a bien eu lieu
      				if (idSevrage > 0)
      				{
      					//on recup l'id inseré
      					sevrage.setSEVRAGE_ID (idSevrage) ;
      					
      					//On insert les alimentation
      					for (int i = 0 ; i < list.size () ; i++)
      					{
      						Alimentation ali = list.get (i) ;
      						// Every entry takes the serving count chosen in the spinner at save
      						// time, whatever it was when the entry was added.
      						ali.setALIMENTATION_NB_BUVEE_SEVRAGE (nbBuvee) ;
      						ali.setALIMENTATION_ID_SEVRAGE (idSevrage) ;
      						ali.setALIMENTATION_SUPPR_DATE ("") ;
      						
      						// The returned id is stored even when it signals a failed insert, and
      						// the loop keeps going.
      						long idAlim = Alimentation.insert(ali) ;
      						ali.setALIMENTATION_ID (idAlim) ;
      					}//for
      					
      					//on fait l'appel au seveur
      					AsyncSevrageCreate async = new AsyncSevrageCreate (sevrage, null, null, getActivity ()) ;
      					// The server call is started before the dialog and runs whichever button
      					// is pressed.
      					async.execute() ;
      					
      					//on redirige l'utilisateur car il s'agit d'un ajout d'onglet pour la page mon plan
      					//donc il faut le rediriger apres etudier si ce plan ne serait pas a utiliser
      					AlertDialog.Builder alert = new AlertDialog.Builder (getActivity ()) ;
      					alert.setMessage (getResources ().getString (R.string.indiquer_plan_question)) ;
      					// Not cancelable, so the activity is only finished through one of the two
      					// buttons, and both return RESULT_OK.
      					alert.setCancelable (false) ;
      					
      					alert.setNegativeButton (getResources ().getString (R.string.non),
      							new DialogInterface.OnClickListener ()
      					{
      						public void onClick (DialogInterface dialog, int which)
      						{
      							//redirection vers le planning
      							//recup du bouton de retour
      							Intent intent = new Intent () ;
      							getActivity ().setResult (Activity.RESULT_OK, intent) ;
      							getActivity ().finish () ;
      							getActivity ().overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right) ;
      						}//onClick
      					}) ;
      					
      					alert.setPositiveButton (getResources ().getString (R.string.oui),
      							new DialogInterface.OnClickListener ()
      					{
      						public void onClick (DialogInterface dialog, int which)
      						{
      							//on defini le plan par defaut
      							Production prod = Production.getProduction(1L) ;
      							// idSevrage is effectively final, which is what lets this
      							// anonymous listener capture it.
      							prod.setPRODUCTION_SEVRAGE (idSevrage) ;
      							prod.setPRODUCTION_NB_BUVEE (nbBuvee) ;
      							Production.update (prod) ;
      							
      							//appel au serveur
      							AsyncProductionUpdateDonneeAnimal asyncAnimal = new AsyncProductionUpdateDonneeAnimal (prod, new AsyncProductionUpdateDonneeAnimal.OnPostExecuteListener () {
      							    @Override
      							    public void onPostExecute(HashMap<String, String> result) {}
      							}, null, getActivity ()) ;
      							asyncAnimal.execute () ;
      							
      							//recup du bouton de retour
      							Intent intent = new Intent () ;
      							getActivity ().setResult (Activity.RESULT_OK, intent) ;
      							getActivity ().finish () ;
      							getActivity ().overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right) ;
      						}//onClick
      					}) ;
      					
      					alert.show () ;
      					
      				}//si l'insert s'est bien deroulé
      			}//else si la liste n'est pas vide
      		}//onClick
      	}) ;
      	
      	/////////Gestion du spinner pour le nombre de buvée/////////
      	//generation de la liste
      	listBuvee = new ArrayList<String> () ;
      	listBuvee.add ("1 " + getResources ().getString (R.string.buvee)) ;
      	listBuvee.add ("2 " + getResources ().getString (R.string.buvees)) ;
      	
      	adapterBuvee = new SpinStringArrayAdapter (getActivity (), android.R.layout.simple_spinner_item, listBuvee) ;
      	spinBuvee.setAdapter (adapterBuvee) ;
      	
      	//evenement quand on clic dessus
      	spinBuvee.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () 
      	{
      		@Override
      		public void onItemSelected (AdapterView<?> adapterView, View v, int position, long id)
      		{
      			// Position 0 means one serving and 1 means two, so nbBuvee is 1 or 2, matching the
      			// two labels built above.
      			nbBuvee = position + 1 ;
      			tvBuvee.setText (listBuvee.get (position)) ;
      		}//onItemSelected
      		@Override
      		public void onNothingSelected (AdapterView<?> adapterView) {}
      	});
      	
      	// Made after the listeners are set but before any click can fire, so the save and result
      	// handlers always find a list.
      	list = new ArrayList<Alimentation>() ;
      	
        return view ;
    }//onCreateView
	
	//////////
	//onActivityResult
	//////////
	public void onActivityResult (int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) 
		{
			// Request code 1 is the one used by the add button; each new batch is appended after
			// the entries already present.
			case 1:
				if (resultCode == Activity.RESULT_OK) 
				{
					// Assumes the result intent carries a "liste" extra; if the extra is missing,
					// listAlim is null and the loop throws.
					ArrayList<Alimentation> listAlim = data.getParcelableArrayListExtra ("liste") ;
					
					for (int i = 0 ; i < listAlim.size () ; i++)
					{
						list.add (listAlim.get (i)) ;
					}//for
					
					//on instancie l'adapter et on l'assigne a la listView
					alimAdapter = new MonPlanAddAdapter (getActivity(), list, getActivity (), this) ;
					this.lvAlimentation.setAdapter (alimAdapter) ;
				}//si c'est bien un success
			break ;
		}//switch
	}//onActivityResult
	
	
	//////
	//la sur-charge de la méthode pour jouer une animation
	//////
	public void startActivityForResult(Intent intent, int request) 
	{
	    super.startActivityForResult(intent, request);
	    getActivity ().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}//startActivityForResult
	
	//////////
	//reload
	//////////
	public void reload ()
	{
		// Setting the same adapter again forces the list to redraw after an entry is changed in
		// place.
		this.lvAlimentation.setAdapter (alimAdapter) ;
	}//reload
}//MonPlanAddFrag
