/*
 * Pairs an id with a name and finds entries either in the fixed list from
 * ListeValeur.getListePreparation or in the list linked to a production through ProducPrepa. Ids 1
 * and 2 take their shown name from string resources via Application.context, so it follows the
 * device language rather than the name given to the constructor.
 */
package com.sylavan.entite;

import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

import java.util.ArrayList;

public class Preparation {

	private int PREPARATION_ID;
	private String PREPARATION_NOM;
	
	public Preparation(int id, String nom){
		this.PREPARATION_ID = id;
		this.PREPARATION_NOM = nom;
	}
	
	/**
	 * Returns null when no entry has the id, for example 3.
	 */
	public static Preparation getPreparation(int idPreparation){
		ArrayList<Preparation> liste = ListeValeur.getListePreparation();
		Preparation prep = null;
		for(int i=0; i<liste.size(); i++){
			Preparation prepList = liste.get(i);
			if(prepList.PREPARATION_ID == idPreparation){
				prep = prepList;
				break;
			}
		}
		return prep;
	}
	
	/**
	 * Returns 0 both for the first entry and for an absent id.
	 */
	public static int getPositionPreparation(int idPreparation){
		ArrayList<Preparation> liste = ListeValeur.getListePreparation();
		int retour = 0;
		for(int i=0; i<liste.size(); i++){
			Preparation prepList = liste.get(i);
			if(prepList.PREPARATION_ID == idPreparation){
				retour = i;
				break;
			}
		}
		return retour;
	}
	
	/**
	 * The index is within the production's own list, so id 2 gives 0 when that production links
	 * only this preparation.
	 */
	public static int getPositionPreparationInProducPrepa(int idPreparation, int idProduction){
		ArrayList<Preparation> liste = ProducPrepa.getListeProduction(idProduction);
		int retour = 0;
		for(int i=0; i<liste.size(); i++){
			Preparation prepList = liste.get(i);
			if(prepList.PREPARATION_ID == idPreparation){
				retour = i;
				break;
			}
		}
		return retour;
	}
	
	
	public int getPREPARATION_ID() {
		return PREPARATION_ID;
	}

	public void setPREPARATION_ID(int pREPARATION_ID) {
		PREPARATION_ID = pREPARATION_ID;
	}

	public String getPREPARATION_NOM() {
		
		String nom = "";
		
		if(this.PREPARATION_ID == 1){
			
			nom = Application.context.getResources().getString(R.string.seau);
			
		}else if(this.PREPARATION_ID == 2){
			
			nom = Application.context.getResources().getString(R.string.melangeur);
			
		}else{
			nom = this.PREPARATION_NOM;
		}
		return nom;
	}

	public void setPREPARATION_NOM(String pREPARATION_NOM) {
		PREPARATION_NOM = pREPARATION_NOM;
	}
	
	
}
