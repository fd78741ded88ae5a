package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.ProducPrepa;

import java.util.ArrayList;

/**
 * Link table between production and preparation ids. It has no key, so inserting the same pair
 * twice stores duplicates.
 */
public class ProducPrepaBDA {
	public static final String TABLE							= "producPrepa";
	public static String CREATE_TABLE 							=
			"CREATE TABLE if not exists "															
			+ TABLE  
			+ " ("
			+ ProducPrepaBDA.PRODUCPREP_PRODUCTION				+ " INTEGER , "
			+ ProducPrepaBDA.PRODUCPREP_PREPARATION				+ " INTEGER) ";
	/*
	 * Définition des identifiants de champs en base
	 */
	public static final String PRODUCPREP_PRODUCTION			= "producPrepa_production";
	public static final String PRODUCPREP_PREPARATION			= "producPrepa_preparation";
	
	// numerotation des id colonnes en fonction de leur position dans le modele (commence à 0)
	public static final int NUM_PRODUCTION 						= 0;
	public static final int NUM_PREPARATION 					= 1;
	
	private static String[] tabChamp = {PRODUCPREP_PRODUCTION,PRODUCPREP_PREPARATION};
	
	public static long insert(ProducPrepa producPrepa) {
		ContentValues values = new ContentValues();
	
	    values.put(PRODUCPREP_PRODUCTION, producPrepa.getPRODUCPREP_PRODUCTION());
	    values.put(PRODUCPREP_PREPARATION, producPrepa.getPRODUCPREP_PREPARATION());
	    
	    return Application.BDA().myDataBase.insert(TABLE,null,values);
	}
	
	/**
	 * Seeds the fixed pairs (1,1), (1,2), (2,1) and (3,1). Each call adds them again, because
	 * nothing is cleared first.
	 */
	public static void insertList() {
		ProducPrepa producPrep = new ProducPrepa(1,1);
		insert(producPrep);
		ProducPrepa producPrep1 = new ProducPrepa(1,2);
		insert(producPrep1);
		ProducPrepa producPrep2 = new ProducPrepa(2,1);
		insert(producPrep2);
		ProducPrepa producPrep3 = new ProducPrepa(3,1);
		insert(producPrep3);
	}
	
	/**
	 * Lists the preparations linked to one production. For example, id 1 gives two entries after
	 * insertList.
	 */
	public static ArrayList<ProducPrepa> getListeProduction(int idProduction) 
	{
		Cursor c;

		Application.BDA().myDataBase.isOpen();
		
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												PRODUCPREP_PRODUCTION
												+ " LIKE \"" + idProduction 
												+ "\"",					 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		return cursorToList(c);
	}
	
    /**
     * Transforme un cursor remplis dans un tableaux d'objet
     *
     * @param c cursor resultat de la requete
     * @return ArrayList<ProducPrepa>
     */ 
	private static ArrayList<ProducPrepa> cursorToList(Cursor c) 
	{
		ArrayList<ProducPrepa> list = new ArrayList<ProducPrepa>();
		while (c.moveToNext()) {
		    // On cree l'element associé a partir des colonnes lues
			ProducPrepa ligne = new ProducPrepa(c.getInt(NUM_PRODUCTION),c.getInt(NUM_PREPARATION));

		    // On ajoute l'element a la liste
			list.add(ligne);
		}
		    //On ferme le cursor des resultats
		c.close();
		    //On retoune le resultat
		return list;
	}


}
