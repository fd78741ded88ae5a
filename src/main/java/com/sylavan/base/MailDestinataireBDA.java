package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.MailDestinataire;

import java.util.ArrayList;

/**
 * Data access for mail recipients, with the same sync flag scheme: 0 synced, 1 new, 3 deleted.
 */
public class MailDestinataireBDA {
	public static final String TABLE							= "mailDestinataire";
	public static String CREATE_TABLE 							=
			"CREATE TABLE if not exists "															
			+ TABLE  
			+ " ("
			+ MailDestinataireBDA.MAILDEST_ID				+ " INTEGER PRIMARY KEY autoincrement, "
			+ MailDestinataireBDA.MAILDEST_ID_SERVEUR		+ " INTEGER , "
			+ MailDestinataireBDA.MAILDEST_MAIL				+ " TEXT, "
			+ MailDestinataireBDA.MAILDEST_TO_UPDATE		+ " INTEGER) ";
	public static final String MAILDEST_ID						= "MailDestinataire_id";
	public static final String MAILDEST_ID_SERVEUR				= "MailDestinataire_id_serveur";
	public static final String MAILDEST_MAIL					= "MailDestinataire_mail";
	public static final String MAILDEST_TO_UPDATE				= "MailDestinataire_to_update";
	
	/**
	 * Positions in tabChamp. They must follow its order.
	 */
	public static final int NUM_ID 								= 0;
	public static final int NUM_ID_SERVEUR 						= 1;
	public static final int NUM_MAIL 							= 2;
	public static final int NUM_TO_UPDATE 						= 3;
	
	public static String[] tabChamp = { MAILDEST_ID,
										MAILDEST_ID_SERVEUR,
										MAILDEST_MAIL,
										MAILDEST_TO_UPDATE};

	/**
	 * New recipients start with flag 1 so the next sync sends them.
	 */
	public static long insert(MailDestinataire mailDest)  {
		ContentValues values = new ContentValues();
		values.put(MAILDEST_ID_SERVEUR,mailDest.getMAILDEST_ID_SERVEUR());
		values.put(MAILDEST_MAIL, mailDest.getMAILDEST_MAIL());
		values.put(MAILDEST_TO_UPDATE, 1);
	    return Application.BDA().myDataBase.insert(TABLE,null,values);
	}

	/**
	 * Hides recipients flagged 3 as deleted, which stay stored until they are synced and removed.
	 */
	public static ArrayList<MailDestinataire> getList()  {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												MAILDEST_TO_UPDATE
													+ "!=3", 						// Where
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
     * @return ArrayList<MailDestinataire>
     */ 
	
	private static ArrayList<MailDestinataire> cursorToList(Cursor c)  {
		ArrayList<MailDestinataire> list = new ArrayList<MailDestinataire>();
		while (c.moveToNext()) {
		    // On cree le mail associé
			MailDestinataire ligne = new MailDestinataire();
		    // On lit toutes les informations
		    // On met a jour l'identifiant
			ligne.setMAILDEST_ID(c.getLong(NUM_ID));
			ligne.setMAILDEST_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			ligne.setMAILDEST_MAIL(c.getString(NUM_MAIL));
			ligne.setMAILDEST_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
		    // On ajoute le mail a la liste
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
     * @return MailDestinataire
     */ 
	private static MailDestinataire cursorToPreference(Cursor c) {
		// Returns the first matching row or null, and always closes the cursor.
		MailDestinataire ligne;
		/*Si aucun element n'a ete retourne dans la requette le cursor sera vide
		 * On verifie donc si il est vide avant de tenter de recupere les donnees
		 */
		if (c.getCount() == 0) {
			ligne = null;
			c.close();
		} else {
			// On se place sur le premier element
			c.moveToFirst();
			// On cree le mail a retourne
			ligne = new MailDestinataire();
			// On lit toutes les informations
		    // On met a jour l'identifiant
			ligne.setMAILDEST_ID(c.getLong(NUM_ID));
			ligne.setMAILDEST_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			ligne.setMAILDEST_MAIL(c.getString(NUM_MAIL));
			ligne.setMAILDEST_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
			// On ferme le cursor
			c.close();
		}
		
		// On retourne le resultat
		return ligne;
	}

	/**
	 * A soft delete. The row stays so that getListToUpdate can report the deletion, and
	 * delete(long) removes it afterwards.
	 */
	public static int updateDelete(MailDestinataire mail)  {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(MAILDEST_TO_UPDATE, 3);
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, MAILDEST_ID + " = "+mail.getMAILDEST_ID(), null);
	  }

	public static int delete(long idMail)  {
		// lancement de la suppression
	    return Application.BDA().myDataBase.delete(TABLE,MAILDEST_ID + " = "+ idMail, null);
	  }
	
	/**
	 * Records the server id and marks the row as synced.
	 */
	public static int  updateIDServeur(MailDestinataire mail)  {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(MAILDEST_ID_SERVEUR, mail.getMAILDEST_ID_SERVEUR());
		values.put(MAILDEST_TO_UPDATE, 0);
		
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, MAILDEST_ID + " = "+mail.getMAILDEST_ID(), null);
	  }
	public static MailDestinataire getMail(long idMail)  {
		Cursor c;

		Application.BDA().myDataBase.isOpen();
		// Requette Select
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												MAILDEST_ID+"="+idMail,			 							// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		// Lecture du Cursor
		return cursorToPreference(c);
	}

	/**
	 * Includes rows flagged 3, so deletions are sent too.
	 */
	public static ArrayList<MailDestinataire> getListToUpdate()  {
		Cursor c;
		// Requette Select
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												MAILDEST_TO_UPDATE
												+">0", 			// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		// Lecture du Cursor
		return cursorToList(c);
	}

	public static int reinit()	{
		// Suppression de toutes les lignes
		return Application.BDA().myDataBase.delete(TABLE,null, null);
	}
	
	/**
	 * Matches on the server id column. Only the first match is returned.
	 */
	public static MailDestinataire getMailIDServeur(long idMailServeur)  {
		Cursor c;
		c = Application.BDA().myDataBase.query(	TABLE, 								// Table
												tabChamp, 							// Colonnes
												MAILDEST_ID_SERVEUR+"="+idMailServeur,	// Where
												null,  								// Arguments du where
												null, 								// Group by
												null, 								// Having
												null); 								// Order by
		// Lecture du Cursor
		return cursorToPreference(c);
	}


	/**
	 * Marks the row as synced without changing the address.
	 */
	public static int updateToUpdate(MailDestinataire mailDest)  {
		// Initialisation de l' Update
		ContentValues values = new ContentValues();
		// definition des valeurs a Updater
		values.put(MAILDEST_TO_UPDATE, 0);
		// lancement de l'Update
	    return Application.BDA().myDataBase.update(TABLE,values, MAILDEST_ID + "="+mailDest.getMAILDEST_ID(), null);
	  }
}
