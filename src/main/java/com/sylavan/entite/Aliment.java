/*
 * Looks up Aliment entries by numeric id in the shared list from ListeValeur.getListeAliment,
 * returning either the entry or its index. The display name comes from Android string resources
 * for ids 2 to 5 and from the stored name for any other id.
 */
package com.sylavan.entite;

import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

import java.util.ArrayList;

public class Aliment {

	private int ALIMENT_ID ;
	private String ALIMENT_NOM ;

	public Aliment(){

	}

	/**
	 * Linear scan that returns the first entry whose id matches, or null when none matches or the
	 * list is empty.
	 */
	public static Aliment getAliment(int idAliment){
		ArrayList<Aliment> liste = ListeValeur.getListeAliment();
		Aliment aliment = null;
		for(int i = 0 ; i< liste.size() ; i++){
			Aliment alimentListe = liste.get(i);
			if(alimentListe.ALIMENT_ID == idAliment){
				aliment = alimentListe;
				break;
			}
		}
		return aliment;
	}

	/**
	 * Returns the index of the first matching entry. When no entry matches, the result is 0, the
	 * same value as a match at index 0.
	 */
	public static int getPositionAliment(int idAliment){
		ArrayList<Aliment> liste = ListeValeur.getListeAliment();
		int retour = 0;
		for(int i = 0 ; i< liste.size() ; i++){
			Aliment alimentListe = liste.get(i);
			if(alimentListe.ALIMENT_ID == idAliment){
				retour = i;
				break;
			}
		}
		return retour;
	}
	
	/**
	 * Same scan as the one-argument overload, but over the list the caller passes instead of the
	 * shared one.
	 */
	public static int getPositionAliment(int idAliment, ArrayList<Aliment> liste){  
		int retour = 0;
		for(int i = 0 ; i< liste.size() ; i++){
			Aliment alimentListe = liste.get(i);
			if(alimentListe.ALIMENT_ID == idAliment){
				retour = i;
				break;
			}
		}
		return retour;
	}
	
	public Aliment(int aLIMENT_ID, String aLIMENT_NOM) {
		super();
		ALIMENT_ID = aLIMENT_ID;
		ALIMENT_NOM = aLIMENT_NOM;
	}

	public int getALIMENT_ID() {
		return ALIMENT_ID;
	}

	public void setALIMENT_ID(int aLIMENT_ID) {
		ALIMENT_ID = aLIMENT_ID;
	}

	/**
	 * Ids 2, 3, 4 and 5 ignore ALIMENT_NOM and read a string resource through Application.context,
	 * so that context must be set first. Any other id returns the stored field, which is null
	 * after the no-argument constructor.
	 */
	public String getALIMENT_NOM() {
		String nom;
		if(ALIMENT_ID == 2){
			nom = Application.context.getResources().getString(R.string.equilibro);
		}else if(ALIMENT_ID == 3){
			nom = Application.context.getResources().getString(R.string.energetic_ete);
		}else if(ALIMENT_ID == 4){
			nom = Application.context.getResources().getString(R.string.energetic_hiver);
		}
		else if(ALIMENT_ID == 5){
			nom = Application.context.getResources().getString(R.string.autre);
		} else{
			nom = ALIMENT_NOM;
		}
		return nom;
	}

	public void setALIMENT_NOM(String aLIMENT_NOM) {
		ALIMENT_NOM = aLIMENT_NOM;
	}
	
	
}
