/*
 * Stores Production records in the SQLite table "production" and reads them back, through the
 * database handle exposed by Application.BDA(). insertList seeds three fixed rows with explicit
 * ids 1 to 3. Reads go through one projection, tabChamp, and are turned into Production objects by
 * position using the NUM_* indexes. update writes the editable columns and sets the to_update
 * column to 1 so getListeToUpdate returns the row; updateToUpdate sets it back to 0. reinit puts
 * the seed values back through update and then clears the flag.
 */
package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Production;

import java.util.ArrayList;

public class ProductionBDA {

	public static final String TABLE = "production";

	public static final String PRODUCTION_ID = "production_id";
	public static final String PRODUCTION_NOM = "production_nom";
	public static final String PRODUCTION_IS_ACTIVE = "production_is_active";
	public static final String PRODUCTION_SEVRAGE = "production_sevrage";
	public static final String PRODUCTION_NB_BUVEE = "production_nb_buvee";
	public static final String PRODUCTION_PREPARATION = "production_preparation";
	public static final String PRODUCTION_TO_UPDATE = "production_to_update";
	public static final String PRODUCTION_ALIMENT = "production_aliment";
	public static final String PRODUCTION_LOT = "production_lot";

	/**
	 * Column positions inside tabChamp; the cursor readers use them as indexes, so they must stay
	 * in step with the order of tabChamp.
	 */
	public static final int NUM_ID = 0;
	public static final int NUM_NOM = 1;
	public static final int NUM_IS_ACTIVE = 2;
	public static final int NUM_SEVRAGE = 3;
	public static final int NUM_NB_BUVEE = 4;
	public static final int NUM_PREPARATION = 5;
	public static final int NUM_TO_UPDATE = 6;
	public static final int NUM_ALIMENT = 7;
	public static final int NUM_LOT = 8;

	/**
	 * Projection used by every query here; its order is what makes the NUM_* positions correct.
	 */
	private static String[] tabChamp = { PRODUCTION_ID, PRODUCTION_NOM,
			PRODUCTION_IS_ACTIVE, PRODUCTION_SEVRAGE, PRODUCTION_NB_BUVEE,
			PRODUCTION_PREPARATION, PRODUCTION_TO_UPDATE, PRODUCTION_ALIMENT,
			PRODUCTION_LOT };

	/**
	 * The id has no autoincrement, so every inserted row must carry its own id, as insertList
	 * does.
	 */
	public static String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE
			+ "(" + PRODUCTION_ID + " INTEGER PRIMARY KEY, "
			+ PRODUCTION_NOM + " TEXT NOT NULL, "
			+ PRODUCTION_IS_ACTIVE + " INTEGER, "
			+ PRODUCTION_SEVRAGE + " INTEGER, "
			+ PRODUCTION_NB_BUVEE + " INTEGER, "
			+ PRODUCTION_PREPARATION + " INTEGER, "
			+ PRODUCTION_TO_UPDATE + " INTEGER, " 
			+ PRODUCTION_ALIMENT + " INTEGER, " 
			+ PRODUCTION_LOT + " INTEGER) ";

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the row could not be written,
	 * for example when the id already exists.
	 */
	private static long insert(Production production) {

		ContentValues values = new ContentValues();
		values.put(PRODUCTION_ID, production.getPRODUCTION_ID());
		values.put(PRODUCTION_NOM, production.getPRODUCTION_NOM());
		// Booleans are stored as 1 or 0, which is why the readers test getInt(...) == 1.
		values.put(PRODUCTION_IS_ACTIVE, production.isPRODUCTION_IS_ACTIF());
		values.put(PRODUCTION_SEVRAGE, production.getPRODUCTION_SEVRAGE());
		values.put(PRODUCTION_NB_BUVEE, production.getPRODUCTION_NB_BUVEE());
		values.put(PRODUCTION_PREPARATION,
				production.getPRODUCTION_PREPARATION());
		// Inserted rows start with the flag cleared, so seed rows never show up in
		// getListeToUpdate.
		values.put(PRODUCTION_TO_UPDATE, 0);
		values.put(PRODUCTION_ALIMENT, production.getPRODUCTION_ALIMENT());
		values.put(PRODUCTION_LOT, production.isPRODUCTION_LOT());
		return Application.BDA().myDataBase.insert(TABLE, null, values);
	}

	/**
	 * Seeds the three fixed rows with ids 1, 2 and 3. Calling it again on a filled table makes
	 * each insert fail on the existing primary key.
	 */
	public static void insertList() {

		Production p1 = new Production();
		p1.setPRODUCTION_ID(1L);
		p1.setPRODUCTION_NOM("Veau d'élevage");
		p1.setPRODUCTION_IS_ACTIF(true);
		p1.setPRODUCTION_NB_BUVEE(2);
		p1.setPRODUCTION_SEVRAGE(3L);
		p1.setPRODUCTION_PREPARATION(2);
		p1.setPRODUCTION_ALIMENT(5);
		p1.setPRODUCTION_LOT(true);
		insert(p1);

		Production p2 = new Production();
		p2.setPRODUCTION_ID(2L);
		p2.setPRODUCTION_NOM("Veau de boucherie");
		p2.setPRODUCTION_IS_ACTIF(true);
		p2.setPRODUCTION_NB_BUVEE(2);
		p2.setPRODUCTION_SEVRAGE(4L);
		p2.setPRODUCTION_PREPARATION(1);
		p2.setPRODUCTION_ALIMENT(0);
		p2.setPRODUCTION_LOT(true);
		insert(p2);

		Production p3 = new Production();
		p3.setPRODUCTION_ID(3L);
		p3.setPRODUCTION_NOM("Veau de lait");
		p3.setPRODUCTION_IS_ACTIF(true);
		p3.setPRODUCTION_NB_BUVEE(2);
		p3.setPRODUCTION_SEVRAGE(5L);
		p3.setPRODUCTION_PREPARATION(1);
		p3.setPRODUCTION_ALIMENT(0);
		p3.setPRODUCTION_LOT(true);
		insert(p3);
	}

	/**
	 * The id is written into a LIKE pattern with no wildcards, so only the row whose id text
	 * equals it matches. Returns null when no row matches.
	 */
	public static Production getProduction(long idProd) {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				PRODUCTION_ID + " LIKE \"" + idProd + "\"", null, null, null,
				null);
		return cursorToPreference(c);
	}

	/**
	 * Only rows whose active column holds exactly 1 are returned; 0 or NULL are left out.
	 */
	public static ArrayList<Production> getListActive() {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(
				TABLE,
				tabChamp,
				PRODUCTION_IS_ACTIVE + " = 1 ",
				null, null, null, null);

		return cursorToList(c);
	}

	public static ArrayList<Production> getListProduction() {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp, null,
				null, null, null, null);

		return cursorToList(c);
	}

	/**
	 * Walks every row in the cursor, maps it by column position, and closes the cursor afterward.
	 * An empty cursor gives an empty list, never null.
	 */
	private static ArrayList<Production> cursorToList(Cursor c) {

		ArrayList<Production> list = new ArrayList<Production>();

		while (c.moveToNext()) {

			Production ligne = new Production();
			ligne.setPRODUCTION_ID(c.getLong(NUM_ID));
			if (c.getInt(NUM_IS_ACTIVE) == 1) {
				ligne.setPRODUCTION_IS_ACTIF(true);
			} else {
				ligne.setPRODUCTION_IS_ACTIF(false);
			}
			if (c.getInt(NUM_LOT) == 1) {
				ligne.setPRODUCTION_LOT(true);
			} else {
				ligne.setPRODUCTION_LOT(false);
			}

			ligne.setPRODUCTION_NOM(c.getString(NUM_NOM));
			// The weaning value is read with getInt here, while the seed data sets it as a long.
			ligne.setPRODUCTION_SEVRAGE(c.getInt(NUM_SEVRAGE));
			ligne.setPRODUCTION_NB_BUVEE(c.getInt(NUM_NB_BUVEE));
			ligne.setPRODUCTION_PREPARATION(c.getInt(NUM_PREPARATION));
			ligne.setPRODUCTION_ALIMENT(c.getInt(NUM_ALIMENT));

			list.add(ligne);
		}
		c.close();
		return list;
	}

	/**
	 * Maps only the first row. It returns null when the cursor is empty, and the cursor is closed
	 * in both cases.
	 */
	private static Production cursorToPreference(Cursor c) {

		Production ligne = null;
		if (c.getCount() == 0) {
			ligne = null;
		} else {
			c.moveToFirst();
			ligne = new Production();
			ligne.setPRODUCTION_ID(c.getLong(NUM_ID));
			if (c.getInt(NUM_IS_ACTIVE) == 1) {
				ligne.setPRODUCTION_IS_ACTIF(true);
			} else {
				ligne.setPRODUCTION_IS_ACTIF(false);
			}
			if (c.getInt(NUM_LOT) == 1) {
				ligne.setPRODUCTION_LOT(true);
			} else {
				ligne.setPRODUCTION_LOT(false);
			}
			ligne.setPRODUCTION_NOM(c.getString(NUM_NOM));
			ligne.setPRODUCTION_SEVRAGE(c.getInt(NUM_SEVRAGE));
			ligne.setPRODUCTION_NB_BUVEE(c.getInt(NUM_NB_BUVEE));
			ligne.setPRODUCTION_PREPARATION(c.getInt(NUM_PREPARATION));
			ligne.setPRODUCTION_ALIMENT(c.getInt(NUM_ALIMENT));
		}
		c.close();

		return ligne;

	}

	/**
	 * The id and the name are not written, so a row's name cannot change after insertion. Setting
	 * to_update to 1 places the row in getListeToUpdate. Returns the number of rows changed: 0 if
	 * the id does not exist.
	 */
	public static int update(Production p) {

		ContentValues values = new ContentValues();
		values.put(PRODUCTION_IS_ACTIVE, p.isPRODUCTION_IS_ACTIF());
		values.put(PRODUCTION_SEVRAGE, p.getPRODUCTION_SEVRAGE());
		values.put(PRODUCTION_NB_BUVEE, p.getPRODUCTION_NB_BUVEE());
		values.put(PRODUCTION_PREPARATION, p.getPRODUCTION_PREPARATION());
		values.put(PRODUCTION_TO_UPDATE, 1);
		values.put(PRODUCTION_ALIMENT, p.getPRODUCTION_ALIMENT());
		values.put(PRODUCTION_LOT, p.isPRODUCTION_LOT());

		return Application.BDA().myDataBase.update(TABLE, values,
				PRODUCTION_ID + " = " + p.getPRODUCTION_ID(), null);
	}

	/**
	 * Clears only the flag and leaves every other column as it is.
	 */
	public static int updateToUpdate(Production p) {

		ContentValues values = new ContentValues();
		values.put(PRODUCTION_TO_UPDATE, 0);

		return Application.BDA().myDataBase.update(TABLE, values,
				PRODUCTION_ID + " = " + p.getPRODUCTION_ID(), null);
	}

	/**
	 * Returns each row whose flag is above 0; in this class, only update sets such a value.
	 */
	public static ArrayList<Production> getListeToUpdate() {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				PRODUCTION_TO_UPDATE + " >0 ", null, null, null, null);

		return cursorToList(c);
	}

	/**
	 * Restores rows 1 to 3 to the same values insertList gives them. Each update is followed by
	 * updateToUpdate, so the flag ends at 0. In the reverse order the flag would stay at 1 and the
	 * rows would be listed for update.
	 */
	public static void reinit() {

		Production p1 = Production.getProduction(1L);
		p1.setPRODUCTION_IS_ACTIF(true);
		p1.setPRODUCTION_NB_BUVEE(2);
		p1.setPRODUCTION_SEVRAGE(3L);
		p1.setPRODUCTION_PREPARATION(2);
		p1.setPRODUCTION_ALIMENT(5);
		p1.setPRODUCTION_LOT(true);
		update(p1);
		updateToUpdate(p1);

		Production p2 = Production.getProduction(2L);
		p2.setPRODUCTION_IS_ACTIF(true);
		p2.setPRODUCTION_NB_BUVEE(2);
		p2.setPRODUCTION_SEVRAGE(4L);
		p2.setPRODUCTION_PREPARATION(1);
		p2.setPRODUCTION_ALIMENT(0);
		p2.setPRODUCTION_LOT(true);
		update(p2);
		updateToUpdate(p2);

		Production p3 = Production.getProduction(3L);
		p3.setPRODUCTION_IS_ACTIF(true);
		p3.setPRODUCTION_NB_BUVEE(2);
		p3.setPRODUCTION_SEVRAGE(5L);
		p3.setPRODUCTION_PREPARATION(1);
		p3.setPRODUCTION_ALIMENT(0);
		p3.setPRODUCTION_LOT(true);
		update(p3);
		updateToUpdate(p3);

	}

}
