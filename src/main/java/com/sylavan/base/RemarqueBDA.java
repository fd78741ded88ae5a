/*
 * Persists Remarque notes attached to an animal in the SQLite table "remarque". Each row has a
 * local autoincrement id and a separate server id. The to_update column carries a state code:
 * insert sets 1, updateRemarque 2, updateDelete 3, and updateToUpdate 0. Per-animal reads skip
 * code 3, so soft-deleted notes disappear from the screens but stay in getListToUpdate until
 * updateToUpdate or delete runs. The lu column marks read or unread: edits set it back to unread,
 * and updateRemLuAnimal marks a whole animal's notes as read.
 */
package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Remarque;

import java.util.ArrayList;

public class RemarqueBDA {

	// Les variables

	public static final String TABLE = "remarque";

	public static final String REMARQUE_ID = "remarque_id";
	public static final String REMARQUE_ID_SERVEUR = "remarque_id_serveur";
	public static final String REMARQUE_ANIMAL = "remarque_animal";
	public static final String REMARQUE_LIBELLE = "remarque_libelle";
	public static final String REMARQUE_DATE = "remarque_date";
	public static final String REMARQUE_TO_UPDATE = "remarque_to_update";
	public static final String REMARQUE_LU = "remarque_lu";
	public static final String REMARQUE_SUPPR_DATE = "remarque_suppr_date";

	/**
	 * Column positions inside tabChamp; cursorToList and cursorToPreference read by these indexes,
	 * so both must keep the same order.
	 */
	public static final int NUM_ID = 0;
	public static final int NUM_ID_SERVEUR = 1;
	public static final int NUM_ANIMAL= 2;
	public static final int NUM_LIBELLE = 3;
	public static final int NUM_DATE = 4;
	public static final int NUM_TO_UPDATE = 5;
	public static final int NUM_LU = 6;
	public static final int NUM_SUPPR_DATE = 7;

	

	public static String[] tabChamp = { REMARQUE_ID, REMARQUE_ID_SERVEUR,
		REMARQUE_ANIMAL, REMARQUE_LIBELLE, REMARQUE_DATE,
		REMARQUE_TO_UPDATE,  REMARQUE_LU, REMARQUE_SUPPR_DATE };

	public static String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE
		+ " (" + REMARQUE_ID + " INTEGER PRIMARY KEY autoincrement, "
		+ REMARQUE_ID_SERVEUR + " INTEGER, "
		+ REMARQUE_ANIMAL + " INTEGER, "
		+ REMARQUE_LIBELLE + " TEXT NOT NULL, "
		+ REMARQUE_DATE + " TEXT NOT NULL, "
		+ REMARQUE_TO_UPDATE + " INTEGER, "
		+ REMARQUE_LU + " INTEGER, "
		+ REMARQUE_SUPPR_DATE + " TEXT ) ";


	// Les Méthodes

	public static long insert(Remarque remarque) {

		// The local id is omitted so that autoincrement assigns it. The return value is that new
		// row id, or -1 on failure.
		ContentValues values = new ContentValues();

		values.put(REMARQUE_ID_SERVEUR, remarque.getREMARQUE_ID_SERVEUR());
		values.put(REMARQUE_ANIMAL, remarque.getREMARQUE_ANIMAL());
		values.put(REMARQUE_LIBELLE, remarque.getREMARQUE_LIBELLE());
		values.put(REMARQUE_DATE, remarque.getREMARQUE_DATE());
		values.put(REMARQUE_LU, remarque.getREMARQUE_LU());
		values.put(REMARQUE_SUPPR_DATE, remarque.getREMARQUE_SUPPR_DATE());
		// Code 1 marks a note created on this device.
		values.put(REMARQUE_TO_UPDATE, 1);

		return Application.BDA().myDataBase.insert(TABLE, null, values);
	}
	


	public static Remarque  getRemarque(long idremarque) {
		Application.BDA().myDataBase.isOpen();

		// Returns null when no row matches.
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
			REMARQUE_ID + " LIKE \"" + idremarque + "\" ", null, null, null, null);

		return cursorToPreference(c);
	}


    /**
     * Counts the animal's notes that are not soft-deleted (code 3), without building objects.
     */
    public static int getCountRemarqueAnimal(long idAnimal) {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				REMARQUE_ANIMAL+" LIKE \"" + idAnimal + "\" and "+ REMARQUE_TO_UPDATE+ "!=3",
				null, null, null, null);


        int nb=c.getCount();

        c.close();
		return nb;
	}


	/**
	 * Newest first: the date column is TEXT, so it sorts in lexical order. Notes with the same
	 * date text fall back to the higher local id first.
	 */
	public static ArrayList<Remarque> getListRemarqueAnimal(long idAnimal) {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				REMARQUE_ANIMAL+" LIKE \"" + idAnimal + "\" and "+ REMARQUE_TO_UPDATE+ "!=3",
				null, null, null,REMARQUE_DATE +" desc,"+REMARQUE_ID +" desc");
		
		return cursorToList(c);
	}	


	private static ArrayList<Remarque> cursorToList(Cursor c) {

		ArrayList<Remarque> list = new ArrayList<Remarque>();
		while (c.moveToNext()) {
			Remarque ligne = new Remarque();

			ligne.setREMARQUE_ANIMAL(c.getLong(NUM_ANIMAL));
			ligne.setREMARQUE_DATE(c.getString(NUM_DATE));
			ligne.setREMARQUE_ID(c.getLong(NUM_ID));
			ligne.setREMARQUE_ID_SERVEUR(c.getLong(NUM_ID_SERVEUR));
			ligne.setREMARQUE_LIBELLE(c.getString(NUM_LIBELLE));
			// Stored 1 means read; 0 or NULL both give false.
			ligne.setREMARQUE_LU(c.getInt(NUM_LU)==1? true:false);
			ligne.setREMARQUE_SUPPR_DATE(c.getString(NUM_SUPPR_DATE));
			ligne.setREMARQUE_TO_UPDATE(c.getInt(NUM_TO_UPDATE));

			list.add(ligne);
		}

		c.close();
		return list;
	}

	private static Remarque cursorToPreference(Cursor c) {

		Remarque ligne = null;
		if (c.getCount() == 0) {
			ligne = null;
		} else {
			c.moveToFirst();

			ligne = new Remarque();

			ligne.setREMARQUE_ANIMAL(c.getLong(NUM_ANIMAL));
			ligne.setREMARQUE_DATE(c.getString(NUM_DATE));
			ligne.setREMARQUE_ID(c.getLong(NUM_ID));
			ligne.setREMARQUE_ID_SERVEUR(c.getLong(NUM_ID_SERVEUR));
			ligne.setREMARQUE_LIBELLE(c.getString(NUM_LIBELLE));
			ligne.setREMARQUE_LU(c.getInt(NUM_LU)==1? true:false);
			ligne.setREMARQUE_SUPPR_DATE(c.getString(NUM_SUPPR_DATE));
			ligne.setREMARQUE_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
		}
		c.close();
		return ligne;

	}


	/**
	 * The quoted "0" is compared against an INTEGER column, so SQLite converts it to the number 0.
	 * A NULL lu does not match. Soft-deleted notes are ignored.
	 */
	public static Boolean existRemNonLu(long idAnimal) {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				REMARQUE_ANIMAL + " LIKE \"" + idAnimal + "\" and "+ REMARQUE_LU+ "=\"0\" and "+ REMARQUE_TO_UPDATE+ "!=3 ",
				null, null, null, null);

        int nb= c.getCount();
        c.close();

        if (nb >0) {
			return true;
		} else {
			return false;
		}
        
	}

	/**
	 * Marks every note of the animal as read, soft-deleted ones included. The to_update code is
	 * not changed. Returns the number of rows touched.
	 */
	public static int updateRemLuAnimal(long idAnimal) {

		ContentValues values = new ContentValues();

		values.put(REMARQUE_LU, 1);

		return Application.BDA().myDataBase.update(TABLE, values, REMARQUE_ANIMAL + " = " + idAnimal, null);
	}

	
	/**
	 * An edited note goes back to unread and takes code 2, so it is listed by getListToUpdate. A
	 * code 1 note becomes 2 through this call as well.
	 */
	public static int updateRemarque(Remarque remarque) {

		ContentValues values = new ContentValues();

		values.put(REMARQUE_LIBELLE, remarque.getREMARQUE_LIBELLE());
		
		values.put(REMARQUE_LU, 0);
		
		values.put(REMARQUE_TO_UPDATE, 2);

		return Application.BDA().myDataBase.update(TABLE, values, REMARQUE_ID + " = " + remarque.getREMARQUE_ID(), null);
	}
	

	public static int updateToUpdate(Remarque remarque) {

		ContentValues values = new ContentValues();

		values.put(REMARQUE_TO_UPDATE, 0);

		return Application.BDA().myDataBase.update(TABLE, values, REMARQUE_ID + " = " + remarque.getREMARQUE_ID(), null);
	}


	/**
	 * Soft delete: the row stays with code 3 so getListToUpdate can still return it. It is marked
	 * read, and the per-animal queries hide it.
	 */
	public static int updateDelete(Remarque remarque) {

		ContentValues values = new ContentValues();

		values.put(REMARQUE_LIBELLE, remarque.getREMARQUE_LIBELLE());
		values.put(REMARQUE_SUPPR_DATE, remarque.getREMARQUE_SUPPR_DATE());
		values.put(REMARQUE_LU, 1);

		values.put(REMARQUE_TO_UPDATE, 3);

		return Application.BDA().myDataBase.update(TABLE, values, REMARQUE_ID + " = " + remarque.getREMARQUE_ID(), null);
	}


	/**
	 * Removes the row outright; after this, getListToUpdate no longer returns it.
	 */
	public static int delete(Remarque remarque) {
		return Application.BDA().myDataBase.delete(TABLE, REMARQUE_ID + " = " + remarque.getREMARQUE_ID(), null);
	}


	/**
	 * Same filter and order as getListRemarqueAnimal; cursorToPreference keeps only the first row,
	 * the most recent note. Returns null when the animal has none.
	 */
	public static Remarque getLastRemarque(long idAnimal) {
		Application.BDA().myDataBase.isOpen();
		
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				REMARQUE_ANIMAL+" LIKE \"" + idAnimal + "\" and "+ REMARQUE_TO_UPDATE+ "!=3",
				null, null, null,REMARQUE_DATE +" desc,"+REMARQUE_ID +" desc");
		
		return cursorToPreference(c);
	}



	/**
	 * Writes only the server id and leaves the to_update code as it is.
	 */
	public static int updateIDServeur(Remarque remarque) {

		ContentValues values = new ContentValues();

		values.put(REMARQUE_ID_SERVEUR, remarque.getREMARQUE_ID_SERVEUR());
		
		return Application.BDA().myDataBase.update(TABLE, values, REMARQUE_ID + " = " + remarque.getREMARQUE_ID(), null);
	}


	/**
	 * Returns every non-zero code: 1 created, 2 edited, 3 soft-deleted.
	 */
	public static ArrayList<Remarque> getListToUpdate() {
		
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				REMARQUE_TO_UPDATE + ">0",
				null, null, null, null);
		
		return cursorToList(c);
	}


	/**
	 * A null where clause removes every row of the table.
	 */
	public static int reinit() {

		return Application.BDA().myDataBase.delete(TABLE, null,	null);

	}


	/**
	 * Finds a note by its server id. If several rows share that id, only the first is returned; if
	 * none does, null.
	 */
	public static Remarque getRemarqueIDServeur(long idRemarqueServeur) {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
			REMARQUE_ID_SERVEUR + " LIKE \"" + idRemarqueServeur + "\" ", null, null, null, null);

		return cursorToPreference(c);
	}

}
