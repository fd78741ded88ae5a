/*
 * Pairs an integer id with an integer value and finds entries in the list from
 * ListeValeur.getListeCuve, which is rebuilt on every lookup.
 */
package com.sylavan.entite;

import java.util.ArrayList;

public class FondCuve {

	private int CUVE_ID;
	private int CUVE_TEMP;
	
	public FondCuve(int id, int temp){
		this.CUVE_ID = id;
		this.CUVE_TEMP = temp;
	}
	
	public static FondCuve getFondCuve(int idFondCuve){
		ArrayList<FondCuve> liste = ListeValeur.getListeCuve();
		FondCuve fond = null;
		for(int i=0; i<liste.size(); i++){
			FondCuve fondList = liste.get(i);
			if(fondList.CUVE_ID == idFondCuve){
				fond = fondList;
				break;
			}
		}
		return fond;
	}
	
	/**
	 * An unknown id also yields 0, the same as the first entry; id 3, for example, gives index 2.
	 */
	public static int getPositionFondCuve(int idFondCuve){
		ArrayList<FondCuve> liste = ListeValeur.getListeCuve();
		int retour = 0;
		for(int i=0; i<liste.size(); i++){
			FondCuve fondList = liste.get(i);
			if(fondList.CUVE_ID == idFondCuve){
				retour = i;
				break;
			}
		}
		return retour;
	}

	public int getCUVE_ID() {
		return CUVE_ID;
	}

	public void setCUVE_ID(int cUVE_ID) {
		CUVE_ID = cUVE_ID;
	}

	public int getCUVE_TEMP() {
		return CUVE_TEMP;
	}

	public void setCUVE_TEMP(int cUVE_TEMP) {
		CUVE_TEMP = cUVE_TEMP;
	}
	
	
	
}
