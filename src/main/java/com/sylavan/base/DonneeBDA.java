package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Donnee;

import java.util.ArrayList;

/**
 * Data access for the donnee table, one row per animal and day. All methods use the shared
 * database held by Application.BDA().
 */
public class DonneeBDA {
	public static final String TABLE							= "donnee";
	/**
	 * Column order here must match tabChamp and the NUM_ constants, because rows are read back by
	 * position.
	 */
	public static String CREATE_TABLE 							=
			"CREATE TABLE if not exists "															
			+ TABLE  
			+ " ("
			+ DonneeBDA.DONNEE_ID								+ " INTEGER PRIMARY KEY autoincrement, "
			+ DonneeBDA.DONNEE_ID_SERVEUR						+ " INTEGER, "
			+ DonneeBDA.DONNEE_ANIMAL							+ " INTEGER, "
			+ DonneeBDA.DONNEE_JOUR								+ " INTEGER, "
			+ DonneeBDA.DONNEE_SEVRAGE							+ " INTEGER, "
			+ DonneeBDA.DONNEE_EAU								+ " INTEGER, "
			+ DonneeBDA.DONNEE_POUDRE							+ " INTEGER, "
			+ DonneeBDA.DONNEE_LAIT								+ " INTEGER, "
			+ DonneeBDA.DONNEE_COMPLEMENT						+ " INTEGER, "
			+ DonneeBDA.DONNEE_BUVEE_NB							+ " INTEGER, "
			+ DonneeBDA.DONNEE_BUVEE_LITRE						+ " INTEGER, "
			+ DonneeBDA.DONNEE_TO_UPDATE						+ " INTEGER, "
			+ DonneeBDA.DONNEE_SUPPR_DATE						+ " TEXT NOT NULL) ";
	public static final String DONNEE_ID							= "donnee_id";
	public static final String DONNEE_ID_SERVEUR					= "donnee_id_serveur";
	public static final String DONNEE_ANIMAL						= "donnee_animal";
	public static final String DONNEE_JOUR							= "donnee_jour";
	public static final String DONNEE_SEVRAGE							= "donnee_sevrage";
	public static final String DONNEE_EAU							= "donnee_eau";
	public static final String DONNEE_POUDRE							= "donnee_poudre";
	public static final String DONNEE_LAIT							= "donnee_lait";
	public static final String DONNEE_COMPLEMENT					= "donnee_complement";
	public static final String DONNEE_BUVEE_NB							= "donnee_buvee_nb";
	public static final String DONNEE_BUVEE_LITRE							= "donnee_buvee_litre";
	public static final String DONNEE_TO_UPDATE							= "donnee_to_update";
	public static final String DONNEE_SUPPR_DATE					= "donnee_suppr_date";
	
	/**
	 * Positions into tabChamp, not into CREATE_TABLE. A cursor built from tabChamp returns columns
	 * in that order, so changing one list means changing the other.
	 */
	public static final int NUM_ID 								= 0;
	public static final int NUM_ID_SERVEUR 						= 1;
	public static final int NUM_ANIMAL 							= 2;
	public static final int NUM_JOUR 								= 3;
	public static final int NUM_SEVRAGE 							= 4;
	public static final int NUM_EAU	 								= 5;
	public static final int NUM_POUDRE 								= 6;
	public static final int NUM_LAIT 								= 7;
	public static final int NUM_COMPLEMENT 							= 8;
	public static final int NUM_BUVEE_NB 							= 9;
	public static final int NUM_BUVEE_LITRE 							= 10;
	public static final int NUM_TO_UPDATE 							= 11;
	public static final int NUM_SUPPR_DATE 								= 12;
	/**
	 * Projection used by every query in this class. Its order defines what each NUM_ index reads.
	 */
	private static String[] tabChamp = { DONNEE_ID,
										 DONNEE_ID_SERVEUR,
										 DONNEE_ANIMAL,
										 DONNEE_JOUR,
										 DONNEE_SEVRAGE,
										 DONNEE_EAU,
										 DONNEE_POUDRE,
										 DONNEE_LAIT,
										 DONNEE_COMPLEMENT,
						   				 DONNEE_BUVEE_NB,
								 		 DONNEE_BUVEE_LITRE,
								 		 DONNEE_TO_UPDATE,
								 		 DONNEE_SUPPR_DATE};

	/**
	 * Inserts a new row flagged to_update = 1 and writes the generated row id back into the
	 * object. SQLite insert returns -1 on failure, and that -1 is then stored as the id.
	 */
	public static long insert(Donnee donnee)  {
		ContentValues values = new ContentValues();
		values.put(DONNEE_ID_SERVEUR,donnee.getDONNEE_ID_SERVEUR());
		values.put(DONNEE_ANIMAL,donnee.getDONNEE_ANIMAL());
		values.put(DONNEE_JOUR, donnee.getDONNEE_JOUR()); 
		values.put(DONNEE_SEVRAGE, donnee.getDONNEE_ID_SEVRAGE()); 
		values.put(DONNEE_EAU, donnee.getDONNEE_EAU()); 
		values.put(DONNEE_POUDRE, donnee.getDONNEE_POUDRE());
		values.put(DONNEE_LAIT, donnee.getDONNEE_LAIT());
		values.put(DONNEE_COMPLEMENT, donnee.getDONNEE_COMPLEMENT());
		values.put(DONNEE_BUVEE_NB, donnee.getDONNEE_BUVEE_NB());
		values.put(DONNEE_BUVEE_LITRE, donnee.getDONNEE_BUVEE_LITRE());
		// The suppression date column is NOT NULL, so a null date makes the insert fail and return
		// -1.
		values.put(DONNEE_SUPPR_DATE,donnee.getDONNEE_SUPPR_DATE()); 
		values.put(DONNEE_TO_UPDATE,1); 
		
	    long res =  Application.BDA().myDataBase.insert(TABLE,null,values); 
	    donnee.setDONNEE_ID(res);
	    return res;
	}
	
	
	
	/**
	 * Returns the first row for this animal and day, or null when none exists. If several rows
	 * match, only the first one the cursor gives is used.
	 */
	public static Donnee getDonneeAnimal(long idAnimal,long jour)  {
		Cursor c;

		Application.BDA().myDataBase.isOpen();
		
		// LIKE on a quoted number with no wildcard acts as an equality test here, since both
		// values are plain integers.
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												DONNEE_ANIMAL
												+ " LIKE \"" + idAnimal 
												+ "\" and " + DONNEE_JOUR
												+ " LIKE \"" + jour 
												+ "\"",					 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		return cursorToPreference(c);
	}
    /**
     * Transforme un cursor remplis dans un tableaux d'objet
     *
     * @param c cursor resultat de la requete
     * @return ArrayList<Donnee>
     */ 
	private static ArrayList<Donnee> cursorToList(Cursor c)  {
		// Walks every row of the cursor and closes it afterwards. An empty cursor gives an empty
		// list, never null.
		ArrayList<Donnee> list = new ArrayList<Donnee>();
		while (c.moveToNext()) {
		    // On cree la donnee associee
			Donnee ligne = new Donnee();
		    // On lit toutes les informations
		    // On met a jour l'identifiant
			ligne.setDONNEE_ID(c.getLong(NUM_ID));
			ligne.setDONNEE_ANIMAL(c.getLong(NUM_ANIMAL));
			// Litre and quantity columns are declared INTEGER but read as doubles. SQLite keeps
			// fractional values stored there, so 1.5 comes back as 1.5.
			ligne.setDONNEE_BUVEE_LITRE(c.getDouble(NUM_BUVEE_LITRE));
			ligne.setDONNEE_BUVEE_NB(c.getInt(NUM_BUVEE_NB));
			ligne.setDONNEE_COMPLEMENT(c.getDouble(NUM_COMPLEMENT));
			ligne.setDONNEE_EAU(c.getDouble(NUM_EAU));
			ligne.setDONNEE_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			ligne.setDONNEE_JOUR(c.getInt(NUM_JOUR));
			ligne.setDONNEE_ID_SEVRAGE(c.getLong(NUM_SEVRAGE));
			ligne.setDONNEE_LAIT(c.getDouble(NUM_LAIT));
			ligne.setDONNEE_POUDRE(c.getDouble(NUM_POUDRE));
			ligne.setDONNEE_SUPPR_DATE(c.getString(NUM_SUPPR_DATE));
			ligne.setDONNEE_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
		    // On ajoute la donnee a la liste
			list.add(ligne);
		}
		    //On ferme le cursor des resultats
		c.close();
		    //On retoune le resultat
		return list;
	}
	
    /**
     * Alimente l'objet BDA
     *
     * @param c cursor resultat de la requete
     * @return Donnee
     */ 
	private static Donnee cursorToPreference(Cursor c) {
		// Reads only the first row and closes the cursor on both paths. Callers get null when
		// nothing matched.
		Donnee ligne;
		/*Si aucun element n'a ete retourne dans la requette le cursor sera vide
		 * On verifie donc si il est vide avant de tenter de recupere les donnees
		 */
		if (c.getCount() == 0) {
			ligne = null;
			c.close();
		} else {
			// On se place sur le premier element
			c.moveToFirst();
			// On cree la donnee a retourne
			ligne = new Donnee();
			// On lit toutes les informations
		    // On met a jour l'identifiant
			ligne.setDONNEE_ID(c.getLong(NUM_ID));
			ligne.setDONNEE_ANIMAL(c.getLong(NUM_ANIMAL));
			ligne.setDONNEE_BUVEE_LITRE(c.getDouble(NUM_BUVEE_LITRE));
			ligne.setDONNEE_BUVEE_NB(c.getInt(NUM_BUVEE_NB));
			ligne.setDONNEE_COMPLEMENT(c.getDouble(NUM_COMPLEMENT));
			ligne.setDONNEE_EAU(c.getDouble(NUM_EAU));
			ligne.setDONNEE_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			ligne.setDONNEE_JOUR(c.getInt(NUM_JOUR));
			ligne.setDONNEE_ID_SEVRAGE(c.getLong(NUM_SEVRAGE));
			ligne.setDONNEE_LAIT(c.getDouble(NUM_LAIT));
			ligne.setDONNEE_POUDRE(c.getDouble(NUM_POUDRE));
			ligne.setDONNEE_SUPPR_DATE(c.getString(NUM_SUPPR_DATE));
			ligne.setDONNEE_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
			// On ferme le cursor
			c.close();
		}
		
		// On retourne le resultat
		return ligne;
	}

	/**
	 * Changes only the quantity and weaning columns, keyed by local id. The animal, day and server
	 * id are left as they were.
	 */
	public static int  update(Donnee donnee)  {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(DONNEE_BUVEE_LITRE, donnee.getDONNEE_BUVEE_LITRE());
		values.put(DONNEE_BUVEE_NB, donnee.getDONNEE_BUVEE_NB());
		values.put(DONNEE_COMPLEMENT, donnee.getDONNEE_COMPLEMENT());
		values.put(DONNEE_EAU, donnee.getDONNEE_EAU());
		values.put(DONNEE_LAIT, donnee.getDONNEE_LAIT());
		values.put(DONNEE_POUDRE, donnee.getDONNEE_POUDRE());
		values.put(DONNEE_SEVRAGE, donnee.getDONNEE_ID_SEVRAGE());
		// Flag 2 marks a local change to an existing row, as opposed to 1 for a new row.
		values.put(DONNEE_TO_UPDATE, 2);
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, DONNEE_ID + " = "+donnee.getDONNEE_ID(), null);
	  }
	
	/**
	 * Stores the id given back by the server and clears the flag to 0, so the row leaves
	 * getListToUpdate.
	 */
	public static int  updateIDServeur(Donnee donnee)  {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(DONNEE_ID_SERVEUR, donnee.getDONNEE_ID_SERVEUR());
		values.put(DONNEE_TO_UPDATE, 0);
		
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, DONNEE_ID + " = "+donnee.getDONNEE_ID(), null);
	  }
	
	/**
	 * Clears the sync flag without changing any data.
	 */
	public static int  updateToUpdate(Donnee donnee)  {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(DONNEE_TO_UPDATE, 0);
		
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, DONNEE_ID + " = "+donnee.getDONNEE_ID(), null);
	  }
	/**
	 * Looks up one row by local id and returns null when it is absent.
	 */
	public static Donnee getDonnee(long idDonnee)  {
		Cursor c;
		Application.BDA().myDataBase.isOpen();
		
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												DONNEE_ID
												+ " LIKE \"" + idDonnee 
												+ "\"",					 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		return cursorToPreference(c);
	}

	/**
	 * Removes the row for good. updateDeleteDonneeFromDay only flags rows instead.
	 */
	public static int  deleteDonnee(long idDonnee)  {
		// lancement de la suppression
	    return Application.BDA().myDataBase.delete(TABLE,DONNEE_ID + " = "+idDonnee, null);
	  }
	
	/**
	 * All rows for one animal, including those flagged 3 and given a suppression date.
	 */
	public static ArrayList<Donnee> getListDonneeAnimal(long idAnimal)  {
		Cursor c;

		Application.BDA().myDataBase.isOpen();
		
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												DONNEE_ANIMAL
												+ " LIKE \"" + idAnimal 
												+ "\"",					 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		return cursorToList(c);
	}
	
	/**
	 * Flags every row of the animal whose day is strictly greater than maxJour with 3 and the
	 * given date, rather than deleting it. For example, maxJour 10 marks day 11 and later, and
	 * keeps day 10. Returns the number of rows changed.
	 */
	public static int updateDeleteDonneeFromDay(int maxJour, long idAnimal,String dateNow) {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(DONNEE_TO_UPDATE, 3);
		values.put(DONNEE_SUPPR_DATE,dateNow); 
		
		return Application.BDA().myDataBase.update(TABLE,values, DONNEE_JOUR + ">"+maxJour+"  and "+ DONNEE_ANIMAL + " = "+idAnimal, null);
	}
	
	/**
	 * Any non-zero flag counts as pending: 1 new, 2 modified, 3 deleted.
	 */
	public static ArrayList<Donnee> getListToUpdate()  {
		Cursor c;
		Application.BDA().myDataBase.isOpen();
		// Requette Select
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												DONNEE_TO_UPDATE + " > 0", 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		// Lecture du Cursor
		return cursorToList(c);
	}
	
	/**
	 * Deletes every row and returns how many were removed.
	 */
	public static int reinit()	{
		// Suppression de toutes les lignes
		return Application.BDA().myDataBase.delete(TABLE,null, null);
	}
	
	/**
	 * Finds a row by the server's id. Rows not yet synced can hold any server id value, so several
	 * could match, and only the first is returned.
	 */
	public static Donnee getDonneeIDServeur(long idDonneeServeur)  {
		Cursor c;
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												DONNEE_ID_SERVEUR
												+ " LIKE \"" + idDonneeServeur 
												+ "\"",					 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		return cursorToPreference(c);
	}


	
}
