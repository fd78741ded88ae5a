/*
 * Keeps the user account as a single row in the SQLite table "compte", reached through
 * Application.BDA().myDataBase. initCompte empties the table and seeds one blank row with id 0,
 * update overwrites that row and raises its sync flag to 1, and updateToUpdate resets the flag to
 * 0. getCompte reads the row back as a Compte, or null when the table is empty.
 */
package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Compte;

public class CompteBDA {

	public static final String TABLE = "compte";

	private static final String COMPTE_ID       = "compte_ID";
	public static final int NUM_ID = 0;

	private static final String COMPTE_To_Update       = "compte_to_update";
	public static final int NUM_To_Update = 1;

	private static final String COMPTE_Nom       = "compte_nom";
	public static final int NUM_Nom = 2;

	private static final String COMPTE_Mail       = "compte_mail";
	public static final int NUM_Mail = 3;

	private static final String COMPTE_Password       = "compte_password";
	public static final int NUM_Password = 4;


	public static String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE
			+ " (" + COMPTE_ID + " INTEGER PRIMARY KEY , "
			+ COMPTE_To_Update + " INTEGER, "
			+ COMPTE_Nom + " TEXT NOT NULL, "
			+ COMPTE_Mail + " TEXT NOT NULL, "
			+ COMPTE_Password + " TEXT NOT NULL) ";

	private static String[] tabChamp = { COMPTE_ID, COMPTE_To_Update, COMPTE_Nom,COMPTE_Mail,COMPTE_Password};

	/**
	 * Deletes all rows first, so calling it again resets the account to the blank row instead of
	 * adding a second one; the result is the new row id or -1.
	 */
	public static long initCompte() {
		Application.BDA().myDataBase.delete(TABLE, null, null);

		ContentValues values = new ContentValues();
		values.put(COMPTE_ID, 0);
		values.put(COMPTE_To_Update, 0);
		values.put(COMPTE_Nom, "");
		values.put(COMPTE_Mail, "");
		values.put(COMPTE_Password, "");
		return Application.BDA().myDataBase.insert(TABLE, null, values);
	}

	/**
	 * With no WHERE clause every row is rewritten, including the id column, which relies on the
	 * table holding one row as initCompte leaves it.
	 */
	public static  int update(Compte compte) {
		ContentValues values = new ContentValues();

		values.put(COMPTE_ID,compte.getCompte_ID());
		values.put(COMPTE_To_Update,1);
		values.put(COMPTE_Nom, compte.getCompte_NOM());
		values.put(COMPTE_Mail, compte.getCompte_MAIL());
		values.put(COMPTE_Password, compte.getCompte_MDP());

		return Application.BDA().myDataBase.update(TABLE, values, null,null);

	}

	/**
	 * Reads by the NUM_ positions, which must follow tabChamp's order, and maps only the first
	 * row.
	 */
	private static Compte cursorToPreference(Cursor c) {
		if (c.getCount() == 0) {
			c.close();
			return null;
		}
		Compte ligne;
		c.moveToFirst();
		ligne = new Compte();
		ligne.setCompte_ID(c.getLong(NUM_ID));
		ligne.setCompte_MAIL(c.getString(NUM_Mail));
		ligne.setCompte_MDP(c.getString(NUM_Password));
		ligne.setCompte_NOM(c.getString(NUM_Nom));
		ligne.setCompte_TO_UPDATE(c.getInt(NUM_To_Update));
		c.close();
		return ligne;
	}

	/**
	 * Clears the sync flag on every row, once the account change has been handled.
	 */
	public static  int updateToUpdate() {
		ContentValues values = new ContentValues();
		values.put(COMPTE_To_Update,0);
		return Application.BDA().myDataBase.update(TABLE, values, null,null);

	}

	/**
	 * Without a selection or ordering it returns whichever row the query yields first, which is
	 * the only row after initCompte.
	 */
	public static Compte getCompte() {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, null, null,
				null, null, null);
		return cursorToPreference(c);
	}


}
