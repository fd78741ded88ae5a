package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Parametre;

/**
 * Holds one row of settings. It has no key, so update and updateToUpdate change every row.
 */
public class ParametreBDA {
	
	public static final String TABLE							= "parametre";
	public static String CREATE_TABLE 							=
			"CREATE TABLE if not exists "															
			+ TABLE  
			+ " ("
			+ ParametreBDA.PARAM_fondCuve						+ " INTEGER, "
			+ ParametreBDA.PARAM_to_update						+ " INTEGER, "
			+ ParametreBDA.PARAM_temp_batiment					+ " INTEGER ) ";
	private static final String PARAM_fondCuve					= "param_fondCuve";
	private static final String PARAM_to_update					= "param_to_update";
	private static final String PARAM_temp_batiment				= "param_temp_batiment";
	
	public static final int NUM_fondCuve 						= 0;
	public static final int NUM_To_Update 						= 1;
	public static final int NUM_temp_batiment 						= 2;
	
	private static String[] tabChamp = { PARAM_fondCuve,
										 PARAM_to_update,
										 PARAM_temp_batiment};
	
	/**
	 * Clears the table before inserting, so exactly one row exists afterwards. Defaults are
	 * fondCuve 2, temp_batiment 50, and flag 0.
	 */
	public static long initPARAM() {
		// Init de la base
		Application.BDA().myDataBase.delete(TABLE,null, null);
		// Definition des valeurs à inserer
		ContentValues values = new ContentValues();
	    
		values.put(PARAM_fondCuve, 2); 
	    values.put(PARAM_to_update, 0);
	    values.put(PARAM_temp_batiment, 50);
	    // Insertion
	    return Application.BDA().myDataBase.insert(TABLE,null,values);
	}
	
	/**
	 * Sets flag 1 so the new settings are sent at the next sync.
	 */
	public static int  update(Parametre param) {
		ContentValues values = new ContentValues();
		values.put(PARAM_fondCuve, param.getParam_FondCuve());
		values.put(PARAM_to_update,1);
		values.put(PARAM_temp_batiment,param.getParam_temp_bat());
		
	    return Application.BDA().myDataBase.update(TABLE,values, null, null);
	}
	
	/**
	 * Reads the first row only, or returns null when initPARAM has not run.
	 */
	private static Parametre cursorToPreference(Cursor c) {
		Parametre ligne;
		/*Si aucun element n'a ete retourne dans la requette le cursor sera vide
		 * On verifie donc si il est vide avant de tenter de recupere les donnees
		 */
		if (c.getCount() == 0) {
		    ligne = null;
		    c.close();
		} else {
		     //On se place sur le premier element
			c.moveToFirst();
		     //On cree le parametre a retourne
			ligne = new Parametre();
		     //On lit toutes les informations grace au num de colonne
			ligne.setParam_FondCuve(c.getInt(NUM_fondCuve));
			ligne.setParam_ToUpdate(c.getInt(NUM_To_Update));
			ligne.setParam_temp_bat(c.getInt(NUM_temp_batiment));
		     //On ferme le cursor
			  c.close();
		}
	     //On retoune le parametre
		return ligne;
	}

	public static int updateToUpdate()	{
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(PARAM_to_update, 0);
		
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, null, null);
	  }
	
	/**
	 * Runs an unfiltered query, so the result depends on the single-row rule that initPARAM keeps.
	 */
	public static Parametre getParametre() {
		
		Cursor c;

		Application.BDA().myDataBase.isOpen();
		
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												null,			 					// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		return cursorToPreference(c);
	}

}
