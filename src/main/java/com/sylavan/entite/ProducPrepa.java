/*
 * Links a production id to a preparation id and turns the rows returned by ProducPrepaBDA into
 * Preparation objects.
 */
package com.sylavan.entite;

import com.sylavan.base.ProducPrepaBDA;

import java.util.ArrayList;

public class ProducPrepa {

	private int PRODUCPREP_PRODUCTION;
	private int PRODUCPREP_PREPARATION;
	
	public ProducPrepa(int production, int preparation){
		this.PRODUCPREP_PRODUCTION = production;
		this.PRODUCPREP_PREPARATION = preparation;
	}
	
	public static ArrayList<Preparation> getListeProduction(int idProduction){
		
		ArrayList<Preparation> liste = new ArrayList<Preparation>();
		ArrayList<ProducPrepa> listePrepa = ProducPrepaBDA.getListeProduction(idProduction);
		
		Preparation preparation;
		
		for(int i=0; i<listePrepa.size(); i++){
			
			ProducPrepa prep = listePrepa.get(i);
			// Each id is resolved against the fixed list from ListeValeur, in row order; an id
			// missing there adds a null entry, so the result keeps one element per row.
			preparation = Preparation.getPreparation(prep.PRODUCPREP_PREPARATION);
			liste.add(preparation);
			
		}
		
		return liste;
		
	}
	
	
	public int getPRODUCPREP_PRODUCTION() {
		return PRODUCPREP_PRODUCTION;
	}

	public void setPRODUCPREP_PRODUCTION(int pRODUCPREP_PRODUCTION) {
		PRODUCPREP_PRODUCTION = pRODUCPREP_PRODUCTION;
	}

	public int getPRODUCPREP_PREPARATION() {
		return PRODUCPREP_PREPARATION;
	}

	public void setPRODUCPREP_PREPARATION(int pRODUCPREP_PREPARATION) {
		PRODUCPREP_PREPARATION = pRODUCPREP_PREPARATION;
	}
	
	
}
