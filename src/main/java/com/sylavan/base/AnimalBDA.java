/*
 * Stores and reads farm animals in the SQLite table "animal" through the shared connection
 * Application.BDA().myDataBase, turning each row into an Animal entity and back. The list queries
 * return only active animals, meaning rows whose deletion reason is 0 and whose weaning column is
 * the empty string. The animal_to_update column tracks changes that still need syncing: insert and
 * the update methods set it to a nonzero code, getListToUpdate collects every row where it is
 * above 0, and updateToUpdate clears it to 0 once a row has been handled.
 */
package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Animal;

import java.util.ArrayList;

public class AnimalBDA {

	public static final String TABLE = "animal";

	/**
	 * Each NUM_ constant is the position of its column in tabChamp, and the cursor readers fetch
	 * values by these positions, so reordering or adding a column in tabChamp needs the matching
	 * NUM_ values changed too.
	 */
	public static final String ANIMAL_ID = "animal_id";
	public static final int NUM_ID = 0;

	public static final String ANIMAL_ID_SERVEUR = "animal_id_serveur";
	public static final int NUM_ID_SERVEUR = 1;

	public static final String ANIMAL_BOUCLE = "animal_boucle";
	public static final int NUM_BOUCLE = 2;

	public static final String ANIMAL_DATE_DEB_ALIM = "animal_date_deb_alim";
	public static final int NUM_DATE_DEB_ALIM = 3;

	public static final String ANIMAL_LOT = "animal_lot";
	public static final int NUM_LOT = 4;

	public static final String ANIMAL_PRODUCTION = "animal_production";
	public static final int NUM_PRODUCTION = 5;

	public static final String ANIMAL_SEVRAGE_EFFECTUE = "animal_date_sevrage_effectue";
	public static final int NUM_SEVRAGE_EFFECTUE = 6;

	/**
	 * Holds a pending-sync code: 0 means up to date, 1 comes from insert, 2 from updateDefaut or
	 * updateDateSevrage, and 3 from updateDelete.
	 */
	public static final String ANIMAL_TO_UPDATE = "animal_to_update";
	public static final int NUM_TO_UPDATE = 7;

	public static final String ANIMAL_SUPPR_DATE = "animal_suppr_date";
	public static final int NUM_SUPPR_DATE = 8;

	public static final String ANIMAL_SUPPR_RAISON = "animal_suppr_raison";
	public static final int NUM_SUPPR_RAISON = 9;

	/**
	 * DataBaseHelper.onCreate runs this statement, and animal_id is filled in by SQLite's
	 * autoincrement, which is why insert never puts it.
	 */
	public static String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE
			+ " (" + ANIMAL_ID + " INTEGER PRIMARY KEY autoincrement, "
			+ ANIMAL_ID_SERVEUR + " INTEGER, " + ANIMAL_BOUCLE + " TEXT NOT NULL, "
			+ ANIMAL_DATE_DEB_ALIM + " TEXT NOT NULL, " + ANIMAL_LOT + " TEXT NOT NULL, "
			+ ANIMAL_PRODUCTION + " INTEGER, "
			+ ANIMAL_SEVRAGE_EFFECTUE + " TEXT NOT NULL, "
			+ ANIMAL_TO_UPDATE + " INTEGER, " + ANIMAL_SUPPR_DATE + " TEXT , " + ANIMAL_SUPPR_RAISON + " INTEGER) ";

	private static String[] tabChamp = { ANIMAL_ID, ANIMAL_ID_SERVEUR,
		ANIMAL_BOUCLE,ANIMAL_DATE_DEB_ALIM,ANIMAL_LOT,ANIMAL_PRODUCTION,ANIMAL_SEVRAGE_EFFECTUE,ANIMAL_TO_UPDATE,ANIMAL_SUPPR_DATE,ANIMAL_SUPPR_RAISON};

	/**
	 * Writes every column except the generated id, marks the row as newly inserted with flag 1,
	 * and returns SQLiteDatabase.insert's result, which is the new row id or -1 on failure.
	 */
	public static long insert(Animal animal) {
		ContentValues values = new ContentValues();

		values.put(ANIMAL_ID_SERVEUR,   animal.getANIMAL_ID_SERVEUR());
		values.put(ANIMAL_BOUCLE,       animal.getANIMAL_BOUCLE());
		values.put(ANIMAL_DATE_DEB_ALIM,animal.getANIMAL_DATE_DEB_ALIM());
		values.put(ANIMAL_LOT,          animal.getANIMAL_LOT());
		values.put(ANIMAL_PRODUCTION,   animal.getANIMAL_PRODUCTION());
		values.put(ANIMAL_SEVRAGE_EFFECTUE, animal.getANIMAL_SEVRAGE_EFFECTUE());
		values.put(ANIMAL_SUPPR_DATE,   animal.getANIMAL_SUPPR_DATE());
		values.put(ANIMAL_SUPPR_RAISON, animal.getANIMAL_SUPPR_RAISON());
		values.put(ANIMAL_TO_UPDATE,    1);
		return Application.BDA().myDataBase.insert(TABLE, null, values);
	}

	/**
	 * LIKE "" without wildcards matches only an empty string, so an animal drops out of this list
	 * as soon as a weaning date is stored or its deletion reason becomes nonzero.
	 */
	public static ArrayList<Animal> getListAnimal() {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ANIMAL_SUPPR_RAISON+"=0 and "+ANIMAL_SEVRAGE_EFFECTUE+" LIKE \"\" ", null, null, null, null);
		return cursorToList(c);
	}

	/**
	 * trie is passed unchanged as the ORDER BY clause, so it must be a valid SQL ordering such as
	 * a column name; null leaves the row order unspecified.
	 */
	public static ArrayList<Animal> getListAnimal(String trie) {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ANIMAL_SUPPR_RAISON+"=0 and "+ANIMAL_SEVRAGE_EFFECTUE+" LIKE \"\" ", null, null, null, trie);
		return cursorToList(c);
	}
	/**
	 * The production id is compared as text with LIKE, so 12 matches a stored 12 but not 120.
	 */
	public static ArrayList<Animal> getListAnimal(long idProduction) {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				ANIMAL_PRODUCTION + " LIKE \"" + idProduction
				+ "\" and "+ANIMAL_SUPPR_RAISON+"=0 and "+ANIMAL_SEVRAGE_EFFECTUE+" LIKE \"\" ", null, null, null, null);
		return cursorToList(c);
	}
	public static ArrayList<Animal> getListAnimal(long idProduction,String trie) {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				ANIMAL_PRODUCTION + " LIKE \"" + idProduction
				+ "\" and "+ANIMAL_SUPPR_RAISON+"=0 and "+ANIMAL_SEVRAGE_EFFECTUE+" LIKE \"\" ", null, null, null, trie);
		return cursorToList(c);
	}
	/**
	 * The lot is bound as a parameter, yet LIKE still treats % and _ in it as wildcards, and
	 * SQLite's LIKE ignores ASCII case.
	 */
	public static ArrayList<Animal> getListAnimal(long idProduction,String lot,String  trie) {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				ANIMAL_PRODUCTION + " LIKE \"" + idProduction
				+ "\" and "+ANIMAL_LOT+" LIKE ?"
				+ " and "+ANIMAL_SUPPR_RAISON+"=0  and "+ANIMAL_SEVRAGE_EFFECTUE+" LIKE \"\" ",
				new String[]{ String.valueOf(lot) }, null, null, trie);
		return cursorToList(c);
	}



	/**
	 * Returns the animal with this local id, or null when no row matches.
	 */
	public static Animal getAnimal(long idAnimal) {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ANIMAL_ID + " LIKE \"" + idAnimal + "\"", null, null, null, null);
		return cursorToPreference(c);
	}

	/**
	 * Reads only column 0, which getListLot fills with the lot name, and closes the cursor after
	 * the last row.
	 */
	private static ArrayList<String> cursorToListLot(Cursor c) {
		ArrayList<String> list = new ArrayList<String>();
		while (c.moveToNext()) {
			String lot=c.getString(0);
			list.add(lot);			
		} 
		c.close();
		return list;
	}	
	/**
	 * Builds one Animal per row, giving an empty list for an empty cursor, and closes the cursor,
	 * so callers must not reuse it.
	 */
	private static ArrayList<Animal> cursorToList(Cursor c) {
		ArrayList<Animal> list = new ArrayList<Animal>();
		while (c.moveToNext()) {
			Animal ligne = new Animal();
			ligne.setANIMAL_ID(c.getLong(NUM_ID));
			ligne.setANIMAL_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			ligne.setANIMAL_BOUCLE(c.getString(NUM_BOUCLE));
			ligne.setANIMAL_DATE_DEB_ALIM(c.getString(NUM_DATE_DEB_ALIM));
			ligne.setANIMAL_LOT(c.getString(NUM_LOT));
			ligne.setANIMAL_PRODUCTION(c.getLong(NUM_PRODUCTION));
			ligne.setANIMAL_SEVRAGE_EFFECTUE(c.getString(NUM_SEVRAGE_EFFECTUE));
			ligne.setANIMAL_SUPPR_DATE(c.getString(NUM_SUPPR_DATE));
			ligne.setANIMAL_SUPPR_RAISON(c.getInt(NUM_SUPPR_RAISON));
			ligne.setANIMAL_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
			list.add(ligne);
		} 
		c.close();
		return list;
	}
	/**
	 * Maps only the first row, returns null for an empty cursor, and closes the cursor in both
	 * cases.
	 */
	private static Animal cursorToPreference(Cursor c) {
		if (c.getCount() == 0) {
			c.close();
			return null;
		}
		Animal ligne;
		c.moveToFirst(); 
		ligne = new Animal();
		ligne.setANIMAL_ID(c.getLong(NUM_ID));
		ligne.setANIMAL_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
		ligne.setANIMAL_BOUCLE(c.getString(NUM_BOUCLE));
		ligne.setANIMAL_DATE_DEB_ALIM(c.getString(NUM_DATE_DEB_ALIM));
		ligne.setANIMAL_LOT(c.getString(NUM_LOT));
		ligne.setANIMAL_PRODUCTION(c.getLong(NUM_PRODUCTION));
		ligne.setANIMAL_SEVRAGE_EFFECTUE(c.getString(NUM_SEVRAGE_EFFECTUE));
		ligne.setANIMAL_SUPPR_DATE(c.getString(NUM_SUPPR_DATE));
		ligne.setANIMAL_SUPPR_RAISON(c.getInt(NUM_SUPPR_RAISON));
		ligne.setANIMAL_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
		c.close();
		return ligne;
	}	

	/**
	 * Changes only the tag, feeding start date and lot of the row matching the animal's local id,
	 * and sets the sync flag to 2; the return value is the number of rows changed, 0 if the id is
	 * unknown.
	 */
	public static  int updateDefaut(Animal animal) {
		ContentValues values = new ContentValues();

		values.put(ANIMAL_BOUCLE, animal.getANIMAL_BOUCLE());
		values.put(ANIMAL_DATE_DEB_ALIM, animal.getANIMAL_DATE_DEB_ALIM());
		values.put(ANIMAL_LOT,		animal.getANIMAL_LOT());
		values.put(ANIMAL_TO_UPDATE, 2);

		return Application.BDA().myDataBase.update(TABLE, values,
				ANIMAL_ID+ " = " +animal.getANIMAL_ID(), null);

	}
	
	/**
	 * Storing a non-empty weaning date takes the animal out of every active list above, while the
	 * row itself stays in the table for syncing.
	 */
	public static  int updateDateSevrage(Animal animal) {
		ContentValues values = new ContentValues();

		values.put(ANIMAL_SEVRAGE_EFFECTUE, animal.getANIMAL_SEVRAGE_EFFECTUE());
		values.put(ANIMAL_TO_UPDATE, 2);

		return Application.BDA().myDataBase.update(TABLE, values,
				ANIMAL_ID+ " = " +animal.getANIMAL_ID(), null);

	}

	/**
	 * Clears the sync flag of one row so that getListToUpdate no longer returns it.
	 */
	public static  int updateToUpdate(long id) {
		ContentValues values = new ContentValues();
		values.put(ANIMAL_TO_UPDATE, 0);
		return Application.BDA().myDataBase.update(TABLE, values,
				ANIMAL_ID+ " = " +id, null);

	}
	/**
	 * Grouping and ordering by lot gives each lot of the production's active animals once, sorted
	 * alphabetically.
	 */
	public static ArrayList<String> getListLot(long idProduction) {
		Application.BDA().myDataBase.isOpen();
		Cursor c = Application.BDA().myDataBase.query(TABLE, new String[]{ANIMAL_LOT},
				ANIMAL_PRODUCTION + " LIKE \"" + idProduction+"\" "
				+ " and "+ANIMAL_SUPPR_RAISON+"=0 and "+ANIMAL_SEVRAGE_EFFECTUE+" LIKE \"\" ",
				null, ANIMAL_LOT, null, ANIMAL_LOT);
		return cursorToListLot(c);
	}
	
	/**
	 * Marks the row as deleted rather than removing it: a nonzero reason hides it from the active
	 * lists, and flag 3 keeps it pending for syncing.
	 */
	public static int updateDelete(Animal animal) {
		ContentValues values = new ContentValues();

		values.put(ANIMAL_SUPPR_DATE, animal.getANIMAL_SUPPR_DATE());
		values.put(ANIMAL_SUPPR_RAISON, animal.getANIMAL_SUPPR_RAISON());
		values.put(ANIMAL_TO_UPDATE, 3);

		return Application.BDA().myDataBase.update(TABLE, values,
				ANIMAL_ID+ " = " +animal.getANIMAL_ID(), null);

	}
	
	/**
	 * Leaves the sync flag as it is, so storing the server id does not itself queue the row again.
	 */
	public static int updateIDServeur(Animal animal) {
		ContentValues values = new ContentValues();

		values.put(ANIMAL_ID_SERVEUR, animal.getANIMAL_ID_SERVEUR());

		return Application.BDA().myDataBase.update(TABLE, values,
				ANIMAL_ID+ " = " +animal.getANIMAL_ID(), null);

	}
	/**
	 * Includes deleted and weaned animals, since this query applies no active filter.
	 */
	public static ArrayList<Animal> getListToUpdate() {
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				ANIMAL_TO_UPDATE+">0", null, null, null, null);
		return cursorToList(c);
	}
	/**
	 * Removes every row and returns how many were deleted.
	 */
	public static int reinit() {
		return Application.BDA().myDataBase.delete(TABLE, null,
				null);
	}
	
	/**
	 * Looks up by server id and returns the first match or null; the id is compared as text, as in
	 * the production filter.
	 */
	public static Animal getAnimalIDServeur(long idAnimalServeur) {
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				ANIMAL_ID_SERVEUR+" LIKE \"" + idAnimalServeur+"\"", null, null, null, null);
		return cursorToPreference( c);
	}


	/**
	 * Because LIKE is used, the tag match ignores ASCII case and treats % and _ as wildcards, and
	 * only the first matching row is returned.
	 */
	public static Animal getAnimalBoucle(String boucle) {
		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				ANIMAL_BOUCLE + " LIKE ?", new String[]{ String.valueOf(boucle) }, null, null, null);
		return cursorToPreference( c);
	}


}
