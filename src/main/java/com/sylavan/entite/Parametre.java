/*
 * Wraps a single settings row read and written through ParametreBDA. The static getters fetch a
 * fresh row on every call, and each static setter fetches the row, changes one field and writes
 * the whole object back with update(), so the static accessors keep no value between calls. The
 * last-exchange date sits in the shared preferences under its own key.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.ParametreBDA;
import com.sylavan.elvor.Application;

// Ne pas mettre de variable statique, les valeurs sont dans la base de données

public class Parametre {
	
	private int Param_FondCuve;
	private int Param_ToUpdate;
	private int Param_temp_bat;
	
	private final static String lastUpdate = "update_parametre";
	
	public static Parametre getParametre(){
		return ParametreBDA.getParametre();
	}
	
	public int update(){
		return ParametreBDA.update(this);
	}

	public int getParam_FondCuve() {
		return Param_FondCuve;
	}

	public void setParam_FondCuve(int param_FondCuve) {
		Param_FondCuve = param_FondCuve;
	}

	public int getParam_ToUpdate() {
		return Param_ToUpdate;
	}

	public void setParam_ToUpdate(int param_ToUpdate) {
		Param_ToUpdate = param_ToUpdate;
	}

	public int getParam_temp_bat() {
		return Param_temp_bat;
	}

	public void setParam_temp_bat(int param_temp_bat) {
		Param_temp_bat = param_temp_bat;
	}

	public static int getPARAM_FOND_CUVE() {
		Parametre param = Parametre.getParametre();
		return param.Param_FondCuve;
	}

	public static void setPARAM_FOND_CUVE(int pARAM_FOND_CUVE) {
		Parametre param = Parametre.getParametre();
		param.Param_FondCuve = pARAM_FOND_CUVE;
		param.update();
	}

	public static int getPARAM_TO_UPDATE() {
		Parametre param = Parametre.getParametre();
		return param.Param_ToUpdate;
	}

	/**
	 * Only the sign of the argument matters: any value above 0 rewrites the current row, and 0 or
	 * below calls updateToUpdate; the number itself is not stored.
	 */
	public static void setPARAM_TO_UPDATE(int pARAM_TO_UPDATE) {
		// update() writes the flag 1, updateToUpdate() the flag 0
		if (pARAM_TO_UPDATE > 0)
			Parametre.getParametre().update();
		else
			ParametreBDA.updateToUpdate();
	}

	/**
	 * The int field is widened to float on return, so 22 comes back as 22.0.
	 */
	public static float getPARAM_TEMP_BATIMENT() {
		Parametre param = Parametre.getParametre();
		return param.Param_temp_bat;
	}

	public static void setPARAM_TEMP_BATIMENT(int pARAM_TEMP_BATIMENT) {
		Parametre param = Parametre.getParametre();
		param.Param_temp_bat = pARAM_TEMP_BATIMENT;
		param.update();
	}

	/**
	 * Delegates to ParametreBDA.initPARAM; the next getter call reads whatever that leaves in the
	 * database.
	 */
	public static void reinit() {
		ParametreBDA.initPARAM();
	}
	
	/**
	 * Sauvegarde de la date du derniere update
	 * @param date
	 */
	public static void setDateLastUpdate(String date){
		SharedPreferences prefs = Application.getPref();
		prefs.edit().putString(lastUpdate,date).commit();
	}
	
	/**
	 * Retour la date du derniere update
	 * @return
	 */
	public static String lastUpdate(){
		SharedPreferences prefs = Application.getPref();
		return prefs.getString(lastUpdate, "");
	}

	
		
}
