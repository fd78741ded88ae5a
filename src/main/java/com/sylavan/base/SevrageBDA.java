/*
 * Maps Sevrage objects to and from the "sevrage" table using static methods over the shared
 * database handle from Application.BDA(). Writes build ContentValues. Reads select the tabChamp
 * columns and hand the cursor to cursorToList or cursorToPreference, which copy rows into new
 * Sevrage objects and close the cursor. The sevrage_to_update column marks pending rows: insert
 * sets it to 1, updateDelete to 3, and the seed inserts and updateToUpdate to 0, while
 * getListeToUpdate returns rows above 0. The list queries keep only rows whose deletion date
 * column holds empty text.
 */
package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Sevrage;

import java.util.ArrayList;

public class SevrageBDA {

	// Nom de la table
	public static final String TABLE = "sevrage";

	/**
	 * Each NUM_ constant is the position of its column in tabChamp, and the cursor readers fetch
	 * values by these positions, so reordering tabChamp means renumbering these constants with it.
	 */
	public static final String SEVRAGE_ID = "sevrage_id";
	public static final int NUM_ID = 0;

	public static final String SEVRAGE_ID_SERVEUR = "sevrage_id_serveur";
	public static final int NUM_ID_SERVEUR = 1;

	public static final String SEVRAGE_NOM = "sevrage_nom";
	public static final int NUM_NOM = 2;

	public static final String SEVRAGE_IS_USER = "sevrage_is_user";
	public static final int NUM_IS_USER = 3;
	
	public static final String SEVRAGE_PRODUCTION = "sevrage_production";
	public static final int NUM_PRODUCTION = 4;
	
	public static final String SEVRAGE_TO_UPDATE = "sevrage_to_update";
	public static final int NUM_TO_UPDATE = 5;
	
	public static final String SEVRAGE_SUPPR_DATE = "sevrage_suppr_date";
	public static final int NUM_SUPPR_DATE = 6;

	// Toutes les colonnes
	private static String[] tabChamp = { SEVRAGE_ID, SEVRAGE_ID_SERVEUR, SEVRAGE_NOM, SEVRAGE_IS_USER, SEVRAGE_PRODUCTION, SEVRAGE_TO_UPDATE, SEVRAGE_SUPPR_DATE };

	/**
	 * sevrage_nom and sevrage_suppr_date are declared NOT NULL, so every insert has to supply
	 * both; the other columns accept null.
	 */
	public static String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE + " ("
			+ SEVRAGE_ID + " INTEGER PRIMARY KEY autoincrement, "
			+ SEVRAGE_ID_SERVEUR + " INTEGER, "
			+ SEVRAGE_NOM + " TEXT NOT NULL, "
			+ SEVRAGE_IS_USER + " INTEGER, "
			+ SEVRAGE_PRODUCTION + " INTEGER, "
			+ SEVRAGE_TO_UPDATE + " INTEGER, "
			+ SEVRAGE_SUPPR_DATE + " TEXT NOT NULL) ";

	/**
	 * The database chooses the local id and the new row id is returned. The to_update value 1
	 * makes the row appear in getListeToUpdate, and is_user is stored so that true reads back as
	 * 1, which the cursor readers test.
	 */
	public static long insert(Sevrage s) {
		ContentValues val = new ContentValues();

		val.put(SEVRAGE_ID_SERVEUR, s.getSEVRAGE_ID_SERVEUR());
		val.put(SEVRAGE_NOM, s.getSEVRAGE_NOM());
		val.put(SEVRAGE_IS_USER, s.isSEVRAGE_IS_USER());
		val.put(SEVRAGE_PRODUCTION, s.getSEVRAGE_PRODUCTION());
		val.put(SEVRAGE_SUPPR_DATE, s.getSEVRAGE_SUPPR_DATE());
		val.put(SEVRAGE_TO_UPDATE, 1);

		return Application.BDA().myDataBase.insert(TABLE, null, val);
	}

	/**
	 * Unlike insert, this keeps the object's own local id and writes to_update 0, so the row stays
	 * out of getListeToUpdate.
	 */
	private static long insertAvecID(Sevrage s) {
		ContentValues val = new ContentValues();

		val.put(SEVRAGE_ID, s.getSEVRAGE_ID());
		val.put(SEVRAGE_ID_SERVEUR, s.getSEVRAGE_ID_SERVEUR());
		val.put(SEVRAGE_NOM, s.getSEVRAGE_NOM());
		val.put(SEVRAGE_IS_USER, s.isSEVRAGE_IS_USER());
		val.put(SEVRAGE_PRODUCTION, s.getSEVRAGE_PRODUCTION());
		val.put(SEVRAGE_SUPPR_DATE, s.getSEVRAGE_SUPPR_DATE());
		val.put(SEVRAGE_TO_UPDATE, 0);
		
		
		return Application.BDA().myDataBase.insert(TABLE, null, val);
	}

	/**
	 * Seeds four plans with is_user false and with matching local and server ids 1, 3, 4 and 5.
	 * Plans 1 and 3 belong to production 1, plan 4 to production 2 and plan 5 to production 3.
	 * Because is_user is false, reinit leaves these rows in place.
	 */
	public static void insertList() {
		Sevrage s = new Sevrage();
		s.setSEVRAGE_ID(1);
		s.setSEVRAGE_ID_SERVEUR(1);
		s.setSEVRAGE_IS_USER(false);
		s.setSEVRAGE_NOM("Plan 6 semaines");
		s.setSEVRAGE_PRODUCTION(1);
		insertAvecID(s);
		
		
		s = new Sevrage();
		s.setSEVRAGE_ID(3);
		s.setSEVRAGE_ID_SERVEUR(3);
		s.setSEVRAGE_IS_USER(false);
		s.setSEVRAGE_NOM("Plan 9 semaines");
		s.setSEVRAGE_PRODUCTION(1);
		insertAvecID(s);
		
		s = new Sevrage();
		s.setSEVRAGE_ID(4);
		s.setSEVRAGE_ID_SERVEUR(4);
		s.setSEVRAGE_IS_USER(false);
		s.setSEVRAGE_NOM("Plan 20 semaines");
		s.setSEVRAGE_PRODUCTION(2);
		insertAvecID(s);
		
		s = new Sevrage();
		s.setSEVRAGE_ID(5);
		s.setSEVRAGE_ID_SERVEUR(5);
		s.setSEVRAGE_IS_USER(false);
		s.setSEVRAGE_NOM("Plan 20 semaines lait");
		s.setSEVRAGE_PRODUCTION(3);
		insertAvecID(s);
		
		
	}
	
	/**
	 * Resets the pending flag of one row by local id so it drops out of getListeToUpdate; the
	 * result is the number of rows changed, 0 when no row has that id.
	 */
	public static int updateToUpdate(long idSevrage) {
		ContentValues val = new ContentValues();
		
		val.put(SEVRAGE_TO_UPDATE, 0);
		
		return Application.BDA().myDataBase.update(TABLE, val, SEVRAGE_ID + " = " + idSevrage, null);
	}

	

	/**
	 * Matches the id as quoted text with LIKE, so id 4 gives sevrage_id LIKE "4". No deletion date
	 * filter is applied here, unlike the list queries, and an unknown id yields null from
	 * cursorToPreference.
	 */
	public static Sevrage getSevrage(long id) {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, SEVRAGE_ID + " LIKE \"" + id + "\"", null, null, null, null);

		return cursorToPreference(c);
	}

	/**
	 * Permet de récupérer les sevrages en base de données
	 */
	public static ArrayList<Sevrage> getListSevrage() {
		Application.BDA().myDataBase.isOpen();
		
		// Only rows whose deletion date column equals empty text are returned; a row given a
		// non-empty date by updateDelete drops out.
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, SEVRAGE_SUPPR_DATE+"=\"\"", null, null, null, null);

		return cursorToList(c);
	}
	
	/**
	 * Permet de récupérer les sevrages d'une production en base de données
	 */
	public static ArrayList<Sevrage> getListSevrage(int idProduction) {
		Application.BDA().myDataBase.isOpen();
		
		// Adds the production match to the same empty deletion date filter, for example
		// sevrage_production LIKE "2" for idProduction 2.
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, SEVRAGE_PRODUCTION + " LIKE \"" + idProduction + "\" and " + SEVRAGE_SUPPR_DATE+"=\"\"", null, null, null, null);

		return cursorToList(c);
	}

	/**
	 * Walks every row, builds one Sevrage per row and closes the cursor after the loop; an empty
	 * cursor gives an empty list, never null.
	 */
	private static ArrayList<Sevrage> cursorToList(Cursor c) {
		ArrayList<Sevrage> list = new ArrayList<Sevrage>();

		while (c.moveToNext()) {
			Sevrage ligne = new Sevrage();
			
			ligne.setSEVRAGE_ID(c.getLong(NUM_ID));
			ligne.setSEVRAGE_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			// is_user becomes true only for a stored 1; any other value gives false.
			if (c.getInt(NUM_IS_USER)==1) {ligne.setSEVRAGE_IS_USER(true);} else {ligne.setSEVRAGE_IS_USER(false);}
			ligne.setSEVRAGE_NOM(c.getString(NUM_NOM));
			ligne.setSEVRAGE_PRODUCTION(c.getInt(NUM_PRODUCTION));
			ligne.setSEVRAGE_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
			
			list.add(ligne);
		}

		// On ferme le curseur
		c.close();
		return list;
	}

	/**
	 * Returns only the first row, or null when the query found nothing; the cursor is closed in
	 * both cases.
	 */
	private static Sevrage cursorToPreference(Cursor c) {
		// Si aucun élément n'a été retourné dans la requête, on return null
		Sevrage ligne = null;
		if (c.getCount() != 0) {
			// On se place sur le premier élément
			c.moveToFirst();
			// On crée un objet sevrage
			ligne = new Sevrage();

			ligne.setSEVRAGE_ID(c.getLong(NUM_ID));
			ligne.setSEVRAGE_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			if (c.getInt(NUM_IS_USER)==1) {ligne.setSEVRAGE_IS_USER(true);} else {ligne.setSEVRAGE_IS_USER(false);}
			ligne.setSEVRAGE_NOM(c.getString(NUM_NOM));
			ligne.setSEVRAGE_PRODUCTION(c.getInt(NUM_PRODUCTION));
			ligne.setSEVRAGE_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
		}

		// On ferme le cursor
		c.close();

		// On retourne l'objet sevrage
		return ligne;
	}
	
	/**
	 * The row is kept in the table rather than removed. It takes the object's deletion date and
	 * to_update 3, which keeps it in getListeToUpdate, while a non-empty date hides it from the
	 * list queries.
	 */
	public static int updateDelete(Sevrage s) {
		ContentValues val = new ContentValues();
		
		val.put(SEVRAGE_TO_UPDATE, 3);
		val.put(SEVRAGE_SUPPR_DATE, s.getSEVRAGE_SUPPR_DATE());
		
		return Application.BDA().myDataBase.update(TABLE, val, SEVRAGE_ID + " = " + s.getSEVRAGE_ID(), null);
	}
	
	/**
	 * Rows flagged 1 by insert and rows flagged 3 by updateDelete both come back, since no
	 * deletion date filter is applied.
	 */
	public static ArrayList<Sevrage> getListeToUpdate() {
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, SEVRAGE_TO_UPDATE+">0", null, null, null, null);
		return cursorToList(c); 
	}
	
	/**
	 * Only the server id column changes, on the row found by the object's local id.
	 */
	public static int updateIDServeur(Sevrage s) {
		ContentValues val = new ContentValues();
		
		val.put(SEVRAGE_ID_SERVEUR, s.getSEVRAGE_ID_SERVEUR());
		
		return Application.BDA().myDataBase.update(TABLE, val, SEVRAGE_ID + " = " + s.getSEVRAGE_ID(), null);
	}

	/**
	 * Only the name and production change; the pending flag, is_user and deletion date stay as
	 * they were.
	 */
	public static int update(Sevrage s) {
		ContentValues val = new ContentValues();
		
		val.put(SEVRAGE_NOM, s.getSEVRAGE_NOM());
		val.put(SEVRAGE_PRODUCTION, s.getSEVRAGE_PRODUCTION());
		
		return Application.BDA().myDataBase.update(TABLE, val, SEVRAGE_ID + " = " + s.getSEVRAGE_ID(), null);
	}

	public static ArrayList<Sevrage> getListSevrageUser() {
		Application.BDA().myDataBase.isOpen();
		
		// Restricts the listing to rows with is_user 1 that have an empty deletion date.
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, SEVRAGE_SUPPR_DATE+"=\"\" and "+SEVRAGE_IS_USER+"=1 ", null, null, null, null);

		return cursorToList(c);
	}

	/**
	 * Removes every row with is_user 1, so the seeded rows written by insertList remain; the
	 * result is the number of rows deleted.
	 */
	public static int reinit() {
		return Application.BDA().myDataBase.delete(TABLE, SEVRAGE_IS_USER + " = 1" , null);
	}

	/**
	 * Looks up by server id instead of local id, with the same LIKE matching and first-row-or-null
	 * result as getSevrage.
	 */
	public static Sevrage getSevrageIDServeur(long id) {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, SEVRAGE_ID_SERVEUR + " LIKE \"" + id + "\"", null, null, null, null);

		return cursorToPreference(c);
		
	}
}
