/*
 * Holds one record linked to a production through SEVRAGE_PRODUCTION. Its static methods pass
 * lookups, inserts and updates on to SevrageBDA. Marking a record deleted goes to SevrageBDA and
 * then to Alimentation with the same ID and date, and getListeAlimentationNbBuvee fetches
 * Alimentation rows for this record's ID. Fields start at 0, empty or false, and a last-update
 * string is kept in shared preferences under the key in lastUpdate.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.SevrageBDA;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

import java.util.ArrayList;

public class Sevrage {
	private long   SEVRAGE_ID = 0;
	private long SEVRAGE_ID_SERVEUR = 0;
	private int    SEVRAGE_TO_UPDATE = 0;
	private String SEVRAGE_NOM = "";
	private long   SEVRAGE_PRODUCTION = 0;
	private boolean   SEVRAGE_IS_USER = false;
	private String SEVRAGE_SUPPR_DATE = "";
	private static final String lastUpdate = "update_sevrage";
	
	public static Sevrage getSevrage(long idSevrage){
		return SevrageBDA.getSevrage(idSevrage);
	}

	public static ArrayList<Sevrage> getList(){
		return SevrageBDA.getListSevrage();
	}
	
	public static ArrayList<Sevrage> getListSevrage(int numProduction){
		return SevrageBDA.getListSevrage(numProduction);
	}

	public long getSEVRAGE_ID() {
		return SEVRAGE_ID;
	}
	public void setSEVRAGE_ID(long sEVRAGE_ID) {
		this.SEVRAGE_ID = sEVRAGE_ID;
	}
	public long getSEVRAGE_ID_SERVEUR() {
		return SEVRAGE_ID_SERVEUR;
	}
	public void setSEVRAGE_ID_SERVEUR(long idSevrageServeur) {
		this.SEVRAGE_ID_SERVEUR = idSevrageServeur;
	}
	public int getSEVRAGE_TO_UPDATE() {
		return SEVRAGE_TO_UPDATE;
	}
	public void setSEVRAGE_TO_UPDATE(int sEVRAGE_TO_UPDATE) {
		this.SEVRAGE_TO_UPDATE = sEVRAGE_TO_UPDATE;
	}
	/**
	 * IDs 1, 3, 4 and 5 return string resources read through Application.context. Any other ID,
	 * including 2 and the default 0, returns the stored SEVRAGE_NOM, so a new object with
	 * SEVRAGE_ID 0 shows whatever name was set.
	 */
	public String getSEVRAGE_NOM() {
		String nom;
		
		if(SEVRAGE_ID == 1)
			nom = Application.context.getResources().getString(R.string.plan_6_semaine);
		else if(SEVRAGE_ID == 3)
			nom = Application.context.getResources().getString(R.string.plan_9_semaine);
		else if(SEVRAGE_ID == 4)
			nom = Application.context.getResources().getString(R.string.plan_20_semaine);
		else if(SEVRAGE_ID == 5)
			nom = Application.context.getResources().getString(R.string.plan_20_semaine_lait);
		else
			nom = SEVRAGE_NOM;
		
		return nom;
	}
	public void setSEVRAGE_NOM(String sEVRAGE_NOM) {
		this.SEVRAGE_NOM = sEVRAGE_NOM;
	}
	public long getSEVRAGE_PRODUCTION() {
		return SEVRAGE_PRODUCTION;
	}
	public void setSEVRAGE_PRODUCTION(long idProduction) {
		this.SEVRAGE_PRODUCTION = idProduction;
	}
	
	public boolean isSEVRAGE_IS_USER() {
		return SEVRAGE_IS_USER;
	}

	public void setSEVRAGE_IS_USER(boolean sEVRAGE_IS_USER) {
		this.SEVRAGE_IS_USER = sEVRAGE_IS_USER;
	}

    public String getSEVRAGE_SUPPR_DATE() {
        return SEVRAGE_SUPPR_DATE;
    }

    public void setSEVRAGE_SUPPR_DATE(String SEVRAGE_SUPPR_DATE) {
        this.SEVRAGE_SUPPR_DATE = SEVRAGE_SUPPR_DATE;
    }



    /**
     * Reads SEVRAGE_SUPPR_DATE straight from the field, so it must be set before the call. The
     * same ID and date go first to SevrageBDA and then to Alimentation. Only SevrageBDA's int
     * result is returned, and the Alimentation call runs whatever that result is.
     */
    public static int updateDelete(Sevrage sevrage){
		int retour = SevrageBDA.updateDelete(sevrage);
		Alimentation.updateDeleteAlimSevrage(sevrage.getSEVRAGE_ID(), sevrage.SEVRAGE_SUPPR_DATE);
		return retour;
	}
	
	public static long insertSevrage(Sevrage newSev){
		return SevrageBDA.insert(newSev);
	}

	public static ArrayList<Sevrage> getListeToUpdate(){
		return SevrageBDA.getListeToUpdate();
	}
	
	/**
	 * Unlike the other update methods, this one hands only SEVRAGE_ID to SevrageBDA and passes
	 * none of the object's other fields.
	 */
	public static int updateToUpdate(Sevrage sevrage){
		return SevrageBDA.updateToUpdate(sevrage.SEVRAGE_ID);
	}

	public static int updateIDServeur(Sevrage sevrage){
		return SevrageBDA.updateIDServeur(sevrage);
	}

	/**
	 * An instance method that pairs this object's SEVRAGE_ID with nbBuvee, so the ID must be set
	 * first or the lookup runs with 0.
	 */
	public ArrayList<Alimentation> getListeAlimentationNbBuvee(int nbBuvee){
		return Alimentation.getListeSevrage(SEVRAGE_ID,nbBuvee);
	}
	
	public static int update(Sevrage sevrage){
		return SevrageBDA.update(sevrage);
	}
	
	public static ArrayList<Sevrage> getListUser(){
		return SevrageBDA.getListSevrageUser();
	}

    public static void setDateLastUpdate(String date){
        SharedPreferences prefs = Application.getPref();
        prefs.edit().putString(lastUpdate, date).commit();
    }

    public static String lastUpdate(){
        return Application.getPref().getString(lastUpdate, "");
    }
	
	public static Sevrage getSevrageIDServeur(long idSevrage){
		return SevrageBDA.getSevrageIDServeur(idSevrage);
	}
}
