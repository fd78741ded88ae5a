/*
 * Holds one production record and offers static lookups and updates that hand each call straight
 * to ProductionBDA, which does all the storage work. Its name getter swaps three fixed IDs for
 * string resources. A separate last-update string is kept in the app's shared preferences under
 * the key in lastUpdate, apart from the database.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.ProductionBDA;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

import java.util.ArrayList;

public class Production {
	private long   PRODUCTION_ID;
	private String PRODUCTION_NOM;
	private boolean    PRODUCTION_IS_ACTIF;
	private long   PRODUCTION_SEVRAGE;
	private int    PRODUCTION_NB_BUVEE;
	private int    PRODUCTION_PREPARATION;
	private int    PRODUCTION_ALIMENT;
	private boolean    PRODUCTION_LOT;
	/**
	 * Preference key for the stored last-update string; Remarque and Sevrage use their own keys,
	 * so each class keeps its value separate.
	 */
	private static final String lastUpdate = "update_production";
	
	public static Production getProduction(long idProduction){
		return ProductionBDA.getProduction(idProduction);
	}

	public static ArrayList<Production> getList(){
		return ProductionBDA.getListProduction();
	}
	
	public static ArrayList<Production> getListActive(){
		return ProductionBDA.getListActive();
	}

	public static int update(Production production){
		return ProductionBDA.update(production);
	}
	
	
	public long getPRODUCTION_ID() {
		return PRODUCTION_ID;
	}

	public void setPRODUCTION_ID(long pRODUCTION_ID) {
		this.PRODUCTION_ID = pRODUCTION_ID;
	}

	/**
	 * Returns a string resource for IDs 1, 2 and 3 and the stored PRODUCTION_NOM for any other ID,
	 * so setPRODUCTION_NOM has no visible effect on those three; ID 4, for example, returns
	 * whatever name was set. The first three branches read from Application.context, so it must be
	 * set before they run.
	 */
	public String getPRODUCTION_NOM() {
		String nom;
		
		if(PRODUCTION_ID == 1)
			nom = Application.context.getResources().getString(R.string.veau_elevage);
		else if(PRODUCTION_ID == 2)
			nom = Application.context.getResources().getString(R.string.veau_boucherie);
		else if(PRODUCTION_ID == 3)
			nom = Application.context.getResources().getString(R.string.veau_lait);
		else
			nom = PRODUCTION_NOM;
		
		return nom;
	}

	public void setPRODUCTION_NOM(String pRODUCTION_NOM) {
		this.PRODUCTION_NOM = pRODUCTION_NOM;
	}

	public boolean isPRODUCTION_IS_ACTIF() {
		return PRODUCTION_IS_ACTIF;
	}

	public void setPRODUCTION_IS_ACTIF(boolean pRODUCTION_IS_ACTIF) {
		this.PRODUCTION_IS_ACTIF = pRODUCTION_IS_ACTIF;
	}

	public long getPRODUCTION_SEVRAGE() {
		return PRODUCTION_SEVRAGE;
	}

	public void setPRODUCTION_SEVRAGE(long pRODUCTION_SEVRAGE) {
		this.PRODUCTION_SEVRAGE = pRODUCTION_SEVRAGE;
	}

	public int getPRODUCTION_NB_BUVEE() {
		return PRODUCTION_NB_BUVEE;
	}

	public void setPRODUCTION_NB_BUVEE(int pRODUCTION_NB_BUVEE) {
		this.PRODUCTION_NB_BUVEE = pRODUCTION_NB_BUVEE;
	}

	public int getPRODUCTION_PREPARATION() {
		return PRODUCTION_PREPARATION;
	}

	public void setPRODUCTION_PREPARATION(int pRODUCTION_PREPARATION) {
		this.PRODUCTION_PREPARATION = pRODUCTION_PREPARATION;
	}

	public int getPRODUCTION_ALIMENT() {
		return PRODUCTION_ALIMENT;
	}

	public void setPRODUCTION_ALIMENT(int pRODUCTION_ALIMENT) {
		this.PRODUCTION_ALIMENT = pRODUCTION_ALIMENT;
	}

	public boolean isPRODUCTION_LOT() {
		return PRODUCTION_LOT;
	}

	public void setPRODUCTION_LOT(boolean pRODUCTION_LOT) {
		this.PRODUCTION_LOT = pRODUCTION_LOT;
	}
	
	public static int updateToUpdate(Production production){
		return ProductionBDA.updateToUpdate(production);
	}

	
	public static ArrayList<Production> getListeToUpdate(){
		return ProductionBDA.getListeToUpdate();
	}
	
	/**
	 * commit() saves synchronously, so the value is written before this method returns.
	 */
	public static void setDateLastUpdate(String date){
		SharedPreferences prefs = Application.getPref();
		prefs.edit().putString(lastUpdate, date).commit();
	}
	
	/**
	 * Returns the string stored by setDateLastUpdate, or an empty string if nothing has been
	 * stored under this key yet.
	 */
	public static String lastUpdate(){
		return Application.getPref().getString(lastUpdate, "");
	}


}
