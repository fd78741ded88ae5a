/*
 * Holds one remark tied to an animal through REMARQUE_ANIMAL. Its static methods count, list,
 * insert, update and delete remarks by passing each call unchanged to RemarqueBDA. Each record
 * carries both REMARQUE_ID and REMARQUE_ID_SERVEUR, and getRemarqueIDServeur looks a remark up by
 * the second. A last-update string sits in shared preferences under the key in lastUpdate, read
 * and written apart from the database.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.RemarqueBDA;
import com.sylavan.elvor.Application;

import java.util.ArrayList;

public class Remarque {
	private long REMARQUE_ID;
	private long REMARQUE_ANIMAL;
	private String REMARQUE_LIBELLE;
	private String REMARQUE_DATE;
	/**
	 * A boxed Boolean, unlike the primitive fields, so it stays null until setREMARQUE_LU is
	 * called, and any code that unboxes it must allow for that.
	 */
	private Boolean REMARQUE_LU;
    private long REMARQUE_ID_SERVEUR;
    private int REMARQUE_TO_UPDATE;
    private String REMARQUE_SUPPR_DATE;
	private static final String lastUpdate = "update_remarque";

	public long getREMARQUE_ID() {
		return REMARQUE_ID;
	}

	public void setREMARQUE_ID(long REMARQUE_ID) {
		this.REMARQUE_ID = REMARQUE_ID;
	}

    public long getREMARQUE_ID_SERVEUR() {
        return REMARQUE_ID_SERVEUR;
    }

    public void setREMARQUE_ID_SERVEUR(long idRemarqueServeur) {
        this.REMARQUE_ID_SERVEUR = idRemarqueServeur;
    }

    public int getREMARQUE_TO_UPDATE() {
        return REMARQUE_TO_UPDATE;
    }

    public void setREMARQUE_TO_UPDATE(int REMARQUE_TO_UPDATE) {
        this.REMARQUE_TO_UPDATE = REMARQUE_TO_UPDATE;
    }

	public long getREMARQUE_ANIMAL() {
		return REMARQUE_ANIMAL;
	}

	public void setREMARQUE_ANIMAL(long idAnimal) {
		this.REMARQUE_ANIMAL = idAnimal;
	}

	public String getREMARQUE_LIBELLE() {
		return REMARQUE_LIBELLE;
	}

	public void setREMARQUE_LIBELLE(String REMARQUE_LIBELLE) {
		this.REMARQUE_LIBELLE = REMARQUE_LIBELLE;
	}

	public String getREMARQUE_DATE() {
		return REMARQUE_DATE;
	}

	public void setREMARQUE_DATE(String REMARQUE_DATE) {
		this.REMARQUE_DATE = REMARQUE_DATE;
	}

	public Boolean getREMARQUE_LU() {
		return REMARQUE_LU;
	}

	public void setREMARQUE_LU(Boolean REMARQUE_LU) {
		this.REMARQUE_LU = REMARQUE_LU;
	}

    public String getREMARQUE_SUPPR_DATE() {
        return REMARQUE_SUPPR_DATE;
    }

    public void setREMARQUE_SUPPR_DATE(String REMARQUE_SUPPR_DATE) {
        this.REMARQUE_SUPPR_DATE = REMARQUE_SUPPR_DATE;
    }

	public static int getCountRemarque(long idAnimal){
		return RemarqueBDA.getCountRemarqueAnimal(idAnimal);
	}
	
	public static Remarque getRemarque(long idRemarque){
		return RemarqueBDA.getRemarque(idRemarque);

	}
	
	public static ArrayList<Remarque> getList(long idAnimal){
		return RemarqueBDA.getListRemarqueAnimal(idAnimal);
		
	}
	
	public static Boolean existRemNonLu(long idAnimal){
		return RemarqueBDA.existRemNonLu(idAnimal);
		
	}
	
	public static long insert(Remarque rem){
		return RemarqueBDA.insert(rem);
		
	}
	
	/**
	 * Works per animal, not per remark: only idAnimal is passed on, and the int from RemarqueBDA
	 * comes back unchanged.
	 */
	public static int updateRemLu(long idAnimal){
		return RemarqueBDA.updateRemLuAnimal(idAnimal);
		
	}

	public static int updateRemarque(Remarque rem){
		return RemarqueBDA.updateRemarque(rem);
	}

    /**
     * Routes to RemarqueBDA.updateDelete, a different call from the RemarqueBDA.delete used by
     * deleteRemarque, so the method a caller picks decides the storage path.
     */
    public static int updateDeleteRemarque(Remarque rem){
        return RemarqueBDA.updateDelete(rem);
    }

	public static int deleteRemarque(final Remarque rem){
        return RemarqueBDA.delete(rem);
	}
	
	public static Remarque getLastRemarque(long idAnimal){
		return RemarqueBDA.getLastRemarque(idAnimal);

	}

    /**
     * Passes the whole object, so the ID fields it holds at call time are what RemarqueBDA
     * receives.
     */
    public static int updateIDServeur(Remarque remarque){
        return RemarqueBDA.updateIDServeur(remarque);
    }

    public static int updateToUpdate(Remarque remarque){
        return RemarqueBDA.updateToUpdate(remarque);
    }

    public static ArrayList<Remarque> getListeToUpdate(){
        return RemarqueBDA.getListToUpdate();
    }

    public static void setDateLastUpdate(String date){
        SharedPreferences prefs = Application.getPref();
        prefs.edit().putString(lastUpdate, date).commit();
    }

    /**
     * Reads back the string stored by setDateLastUpdate under the key in lastUpdate, or an empty
     * string when nothing is stored there.
     */
    public static String lastUpdate(){
        return Application.getPref().getString(lastUpdate, "");
    }

    public static Remarque getRemarqueIDServeur(long idRemarqueServeur){
        return RemarqueBDA.getRemarqueIDServeur(idRemarqueServeur);
    }

}
