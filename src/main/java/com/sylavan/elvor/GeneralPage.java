/*
 * Hosts every screen of the app in one activity: onCreate reads a fully qualified fragment class
 * name from the launching intent's "class" extra, adds the matching fragment to flContenu and
 * shows that section's menu icon in its active state. The bottom icons and the entries of a
 * slide-out panel each relaunch this same activity in a fresh task, with another class name. Each
 * start calls Application.startBDA and Application.controleASevrer, and each stop asks
 * Application.mIRemoteService to launch its service when an account id is set. The overridden
 * startActivity, startActivityForResult and finish add slide animations unless the intent asks
 * otherwise.
 */
package com.sylavan.elvor;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavan.elvor.animaux.AnimalAddFrag;
import com.sylavan.elvor.animaux.AnimalEditFrag;
import com.sylavan.elvor.animaux.MesAnimauxFrag;
import com.sylavan.elvor.asevrer.ASevrerFrag;
import com.sylavan.elvor.calcul.CalculDirectFrag;
import com.sylavan.elvor.calcul.CalculFrag;
import com.sylavan.elvor.calcul.CalculMelangeurFrag;
import com.sylavan.elvor.calcul.CalculSeauFrag;
import com.sylavan.elvor.calcul.CalculSeauLaitFrag;
import com.sylavan.elvor.calcul.SendPlanFrag;
import com.sylavan.elvor.compte.CompteCreerFrag;
import com.sylavan.elvor.compte.CompteFrag;
import com.sylavan.elvor.compte.CompteMdpOublieFrag;
import com.sylavan.elvor.contact.ContactFrag;
import com.sylavan.elvor.donnees.DonneesFrag;
import com.sylavan.elvor.mentions.MentionsLegalesFrag;
import com.sylavan.elvor.mentions.MentionsLegalesMentionFrag;
import com.sylavan.elvor.mentions.MentionsLegalesPolitiqueFrag;
import com.sylavan.elvor.mesplans.MesPlanAlimFrag;
import com.sylavan.elvor.mesplans.MonPlanAddAlimDetailsFrag;
import com.sylavan.elvor.mesplans.MonPlanAddFrag;
import com.sylavan.elvor.mesplans.MonPlanEditAlimDetailsFrag;
import com.sylavan.elvor.mesplans.MonPlanEditFrag;
import com.sylavan.elvor.parametres.FondCuveFrag;
import com.sylavan.elvor.parametres.FondCuveInfoFrag;
import com.sylavan.elvor.parametres.ParamInfoBoucherieFrag;
import com.sylavan.elvor.parametres.ParametreFrag;
import com.sylavan.elvor.parametres.PreparationInfoFrag;
import com.sylavan.elvor.remarque.HistoRemarqueFrag;
import com.sylavan.elvor.site.SiteFrag;
import com.sylavan.entite.Compte;

public class GeneralPage extends FragmentActivity {
	
	/**
	 * Holds the extra key "class" under which a page's fragment class name travels; onCreate and
	 * the menu listeners write the literal instead of reading this field, so changing it alone
	 * changes nothing here.
	 */
	public static String strNomClassArr = "class";
	private FrameLayout flContenu;
	private RelativeLayout rlMenuPlusInfos;
	/**
	 * Entries of the slide-out panel; each click listener set in onCreate relaunches this activity
	 * with one fixed fragment class.
	 */
	private FrameLayout flDonnees, flCompte, flContact, flHisto, flASevrer, flMesPlans, flSite, flMentions;
	/**
	 * Bottom menu icons; onCreate swaps the icon of the current section to its "active" drawable,
	 * and ivPlusInfo also opens and closes the panel.
	 */
	private ImageView ivParametre, ivMesAnimaux, ivCalcul, ivPlusInfo;
	/**
	 * Class name taken from the "class" extra; it alone decides which fragment onCreate builds.
	 */
	private String nomClassAct;
	/**
	 * Shared by every menu listener; each click builds a new Intent here and starts it at once, so
	 * no earlier value is reused.
	 */
	private Intent intent;
	private TextView tvTitre;
	@Override
	protected void onRestart() {
		Application.startBDA(getBaseContext());
		super.onRestart();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onStart() {
		Application.startBDA(getBaseContext());
		super.onStart();
		Application.controleASevrer(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genfrag);
		// Each title lookup is null-checked, so a layout without that title view only skips
		// setting its font.
		TextView tvASevrer = (TextView)findViewById(R.id.tvTitreASevrer);
		if (tvASevrer != null)
			tvASevrer.setTypeface(Application.FONT_Museo_700);
		TextView tvCompte = (TextView)findViewById(R.id.tvTitreCompte);
		if (tvCompte != null)
			tvCompte.setTypeface(Application.FONT_Museo_700);
		TextView tvContact = (TextView)findViewById(R.id.tvTitreContact);
		if (tvContact != null)
			tvContact.setTypeface(Application.FONT_Museo_700);
		TextView tvHisto = (TextView)findViewById(R.id.tvTitreHisto);
		if (tvHisto != null)
			tvHisto.setTypeface(Application.FONT_Museo_700);
		TextView tvMentions = (TextView)findViewById(R.id.tvTitreMentions);
		if (tvMentions != null)
			tvMentions.setTypeface(Application.FONT_Museo_700);
		TextView tvMesPlans = (TextView)findViewById(R.id.tvTitreMesPlans);
		if (tvMesPlans != null)
			tvMesPlans.setTypeface(Application.FONT_Museo_700);
		TextView tvSite = (TextView)findViewById(R.id.tvTitreSite);
		if (tvSite != null)
			tvSite.setTypeface(Application.FONT_Museo_700);
		// These views are used without null checks below, so the genfrag layout must contain all
		// of them.
		ivParametre = (ImageView)findViewById(R.id.ivMenuParametre);
		ivMesAnimaux = (ImageView)findViewById(R.id.ivMenuMesAnimaux);
		ivCalcul = (ImageView)findViewById(R.id.ivMenuCalcul);
		ivPlusInfo = (ImageView)findViewById(R.id.ivMenuInfo);
		flContenu = (FrameLayout)findViewById(R.id.flContenu);
		rlMenuPlusInfos = (RelativeLayout)findViewById(R.id.rlMenuPlus);
		flDonnees = (FrameLayout) findViewById(R.id.flInfoDonnees);
		flCompte = (FrameLayout) findViewById(R.id.flInfoCompte);
		flContact = (FrameLayout) findViewById(R.id.flInfoContact);
		flHisto = (FrameLayout) findViewById(R.id.flInfoHisto);
		flASevrer = (FrameLayout) findViewById(R.id.flInfoASevrer);
		flMesPlans = (FrameLayout) findViewById(R.id.flInfoMesPlan);
		flSite = (FrameLayout) findViewById(R.id.flInfoSite);	
		flMentions = (FrameLayout) findViewById(R.id.flInfoMentions);	
		
		// The panel starts hidden; only the ivPlusInfo listener shows it again.
		rlMenuPlusInfos.setVisibility(View.INVISIBLE);
		Fragment frag;
		FragmentTransaction fragmentTransaction;	
		// The transaction is begun for every launch but committed only when there is no saved
		// state.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		flContenu.removeAllViewsInLayout();
		// The launching intent must carry extras with a "class" string; every launcher in this
		// file sets it before starting this activity.
		Bundle extras = this.getIntent().getExtras();
		nomClassAct = extras.getString("class");
		// Each branch compares against a fully qualified name, so the sender must use getName()
		// exactly; the icon it activates groups the page under settings, animals, calculation or
		// the "plus" panel.
		if (nomClassAct.equals(ParametreFrag.class.getName())) {
			ivParametre.setImageResource(R.drawable.menu_setting_active);
			frag = new ParametreFrag();
		} else if (nomClassAct.equals(ParamInfoBoucherieFrag.class.getName())) {
			ivParametre.setImageResource(R.drawable.menu_setting_active);
			frag = new ParamInfoBoucherieFrag();
		} else if (nomClassAct.equals(FondCuveFrag.class.getName())) {
			ivParametre.setImageResource(R.drawable.menu_setting_active);
			frag = new FondCuveFrag();
		} else if (nomClassAct.equals(FondCuveInfoFrag.class.getName())) {
			ivParametre.setImageResource(R.drawable.menu_setting_active);
			frag = new FondCuveInfoFrag();
		} else if (nomClassAct.equals(MesAnimauxFrag.class.getName())) {
			ivMesAnimaux.setImageResource(R.drawable.menu_mes_animaux_active);
			frag = new MesAnimauxFrag();
		} else if (nomClassAct.equals(AnimalAddFrag.class.getName())) {
			ivMesAnimaux.setImageResource(R.drawable.menu_mes_animaux_active);
			frag = new AnimalAddFrag();			
		} else if (nomClassAct.equals(AnimalEditFrag.class.getName())) {
			ivMesAnimaux.setImageResource(R.drawable.menu_mes_animaux_active);
			// getLong returns 0 when "animal" is absent, so AnimalEditFrag then receives id 0.
			long idAnimal = extras.getLong("animal");
			frag = new AnimalEditFrag(idAnimal);	
		} else if (nomClassAct.equals(CalculFrag.class.getName())) {
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			// With a saved account (id above 0) the calculation menu opens CalculFrag; with id 0
			// or below it opens CalculDirectFrag(false). This is also where a click on ivCalcul
			// lands.
			if (Compte.getCOMPTE_ID() > 0)
				frag = new CalculFrag();
			else
				frag = new CalculDirectFrag(false);								
		} else if (nomClassAct.equals(CalculDirectFrag.class.getName())) {
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			frag = new CalculDirectFrag();				
		} else if (nomClassAct.equals(CalculMelangeurFrag.class.getName())) {
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			// The "production" extra defaults to 0 when missing; the same holds in the three
			// branches that follow.
			long idProduction = extras.getLong("production");
			frag = new CalculMelangeurFrag(idProduction);			
		} else if (nomClassAct.equals(SendPlanFrag.class.getName())) { 
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			long idProduction = extras.getLong("production");
			frag = new SendPlanFrag(idProduction);						
		} else if (nomClassAct.equals(CalculSeauFrag.class.getName())) { 
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			long idProduction = extras.getLong("production");
			frag = new CalculSeauFrag(idProduction);						
		} else if (nomClassAct.equals(CalculSeauLaitFrag.class.getName())) { 
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			long idProduction = extras.getLong("production");
			frag = new CalculSeauLaitFrag(idProduction);						
		} else if (nomClassAct.equals(PreparationInfoFrag.class.getName())) { 
			ivCalcul.setImageResource(R.drawable.menu_calcul_active);
			frag = new PreparationInfoFrag();						
		} else if (nomClassAct.equals(DonneesFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new DonneesFrag();
		} else if (nomClassAct.equals(CompteFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new CompteFrag();
		} else if (nomClassAct.equals(CompteCreerFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new CompteCreerFrag();	
		} else if (nomClassAct.equals(CompteMdpOublieFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new CompteMdpOublieFrag();				
		} else if (nomClassAct.equals(ContactFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new ContactFrag();	
		} else if (nomClassAct.equals(HistoRemarqueFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new HistoRemarqueFrag();
		} else if (nomClassAct.equals(ASevrerFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new ASevrerFrag();	
		} else if (nomClassAct.equals(MesPlanAlimFrag.class.getName())) { 
			// "from" stays empty when absent and is passed on to the fragment; only the exact
			// value "parametres" lights the settings icon, any other value or no key lights the
			// "plus" icon.
			String from = "";
			if (extras.containsKey("from")) {
				from = extras.getString("from");
				if (from.equals("parametres"))
					ivParametre.setImageResource(R.drawable.menu_setting_active);
				else
					ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			} else
				ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new MesPlanAlimFrag(from);
		} else if (nomClassAct.equals(MonPlanAddFrag.class.getName())) { 
			String from = "";
			if (extras.containsKey("from")) {
				from = extras.getString("from");
				if (from.equals("parametres"))
					ivParametre.setImageResource(R.drawable.menu_setting_active);
				else
					ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			} else
				ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new MonPlanAddFrag(from);
		} else if (nomClassAct.equals(MonPlanAddAlimDetailsFrag.class.getName())) { 
			String from = "";
			if (extras.containsKey("from")) {
				from = extras.getString("from");
				if (from.equals("parametres"))
					ivParametre.setImageResource(R.drawable.menu_setting_active);
				else 
					ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			} else
				ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new MonPlanAddAlimDetailsFrag(from);
		} else if (nomClassAct.equals(MonPlanEditFrag.class.getName())) { 
			String from = "";
			if (extras.containsKey("from")) {
				from = extras.getString("from");
				if (from.equals("parametres"))
					ivParametre.setImageResource(R.drawable.menu_setting_active);
				else
					ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			} else
				ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			// Defaults to 0 if "idSevrage" is absent.
			long idSevrage = extras.getLong("idSevrage");
			frag = new MonPlanEditFrag(idSevrage, from);
		} else if (nomClassAct.equals(MonPlanEditAlimDetailsFrag.class.getName())) { 
			String from = "";
			if (extras.containsKey("from")) {
				from = extras.getString("from");
				if (from.equals("parametres"))
					ivParametre.setImageResource(R.drawable.menu_setting_active);
				else
					ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			} else
				ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			
			// Two entry modes: with "idAlim" an existing feeding entry is edited by its id;
			// without it the fragment gets idSevrage and the "buvee" count, each 0 when missing.
			if (extras.containsKey("idAlim")) {
				long idAlimentation = extras.getLong("idAlim");
				frag = new MonPlanEditAlimDetailsFrag(idAlimentation, from);			
			} else { // idSevrage, nbbuvee
				long idSevrage = extras.getLong("idSevrage");
				int nbBuvee = extras.getInt("buvee");
				frag = new MonPlanEditAlimDetailsFrag(idSevrage, nbBuvee, from);				
			}
		} else if (nomClassAct.equals(SiteFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new SiteFrag();	
		} else if (nomClassAct.equals(MentionsLegalesFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new MentionsLegalesFrag();	
		} else if (nomClassAct.equals(MentionsLegalesMentionFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new MentionsLegalesMentionFrag();	
		} else if (nomClassAct.equals(MentionsLegalesPolitiqueFrag.class.getName())) {
			ivPlusInfo.setImageResource(R.drawable.menu_plus_active);
			frag = new MentionsLegalesPolitiqueFrag();	
		} else {
			// An unknown class name falls back to the settings fragment without highlighting any
			// icon.
			frag = new ParametreFrag();
		}
		// The fragment is added with an empty tag, so it cannot be looked up later by tag. A page
		// re-created by the system already holds its restored fragment.
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.flContenu,frag,"");				
			fragmentTransaction.commit();
		}
		// This local shadows the tvTitre field, so the field itself is not set here.
		TextView tvTitre = (TextView) this.findViewById(R.id.tvTitre);
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}
		
		// clic du menu
		ivParametre.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", ParametreFrag.class.getName());
				// CLEAR_TASK with NEW_TASK makes every menu click start a fresh task holding only
				// the new page, so Back leaves the app instead of returning to the previous menu
				// screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// The overridden startActivity has already requested the slide pair, since these
				// intents carry no "transition" extra; the fade pair is requested afterwards.
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		ivMesAnimaux.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", MesAnimauxFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
			}
		});
		
		
		ivPlusInfo.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The panel state is read from its visibility at click time: visible means close,
				// anything else means open.
				if (rlMenuPlusInfos.getVisibility() == View.VISIBLE) {
					// Slides the panel from its place to its own layout width off to the left,
					// e.g. width 300 moves from x 0 to x -300 over 400 ms; fillAfter keeps it at
					// the end position until visibility changes.
					TranslateAnimation glissement = new TranslateAnimation(0, - rlMenuPlusInfos.getLayoutParams().width, 0, 0);
					glissement.setDuration(400);
					glissement.setFillAfter(true);
					glissement.setAnimationListener(new Animation.AnimationListener() {						
						@Override
						public void onAnimationStart(Animation animation) {							
						}						
						@Override
						public void onAnimationRepeat(Animation animation) {							
						}						
						@Override
						public void onAnimationEnd(Animation animation) {
							// Hidden only when the slide ends, so the panel stays visible while it
							// moves out.
							rlMenuPlusInfos.setVisibility(View.INVISIBLE);
						}
					});
					rlMenuPlusInfos.startAnimation(glissement);
				} else {
					// Opens by sliding from one width left of its place back to x 0.
					TranslateAnimation glissement = new TranslateAnimation(-rlMenuPlusInfos.getLayoutParams().width, 0, 0, 0);
					glissement.setDuration(400);
					glissement.setFillAfter(true);
					glissement.setAnimationListener(new Animation.AnimationListener() {						
						@Override
						public void onAnimationStart(Animation animation) {							
							// Made visible as the slide starts, so it appears already offset
							// instead of flashing in place first.
							rlMenuPlusInfos.setVisibility(View.VISIBLE);
						}
						@Override
						public void onAnimationRepeat(Animation animation) {							
						}						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					rlMenuPlusInfos.startAnimation(glissement);
					
				}
			}
		});
		
		
		ivCalcul.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				// Always sends CalculFrag; onCreate swaps it for CalculDirectFrag(false) when no
				// account id is set.
				intent.putExtra("class", CalculFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	
		flDonnees.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", DonneesFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flCompte.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", CompteFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flContact.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", ContactFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flHisto.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", HistoRemarqueFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flASevrer.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", ASevrerFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flMesPlans.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				// No "from" extra is added, so MesPlanAlimFrag gets an empty "from" and the "plus"
				// icon is lit.
				intent.putExtra("class", MesPlanAlimFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flSite.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", SiteFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
		
		flMentions.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				intent = new Intent(GeneralPage.this,GeneralPage.class);
				intent.putExtra("class", MentionsLegalesFrag.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);		
			}
		});
	}
	@Override
	public void finish() {
		// Requests the slide-back pair after super.finish, the reverse of the forward slide used
		// when starting pages.
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Same rule as startActivity: an intent with extras but no "transition" key gets the
		// right-to-left slide, the key's value is never read, and an intent without extras gets no
		// animation from here.
		super.startActivityForResult(intent, requestCode);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (!extras.containsKey("transition"))
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}		
	}
	@Override
	public void startActivity(Intent intent) {
		// The animation is requested after super.startActivity; a "transition" key of any value
		// opts out, and callers may then set their own pair.
		super.startActivity(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (!extras.containsKey("transition"))
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}		
	}
	@Override
	protected void onStop() {
		try {
			// Only with an account id above 0 and a non-null mIRemoteService is launchService
			// called; a RemoteException is printed and super.onStop still runs.
			if ((Compte.getCOMPTE_ID() > 0) && (Application.mIRemoteService != null))
				Application.mIRemoteService.launchService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		super.onStop();
	}
}
