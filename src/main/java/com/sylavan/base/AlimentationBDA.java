/*
 * Stores, reads and flags the rows of the SQLite table alimentation. Each row is one feeding step
 * of a plan, keyed by a weaning (sevrage) id and a drink count, with an inclusive day range and
 * quantities of water, powder, milk and complement. Every database access goes through the shared
 * handle Application.BDA().myDataBase, and every method is static. Writes set a to-update flag (1
 * on insert, 2 on edit, 3 on soft delete); getListeToUpdate collects flagged rows and
 * updateToUpdate resets a row to 0. insertList and reinit fill the table with fixed plans, and the
 * cursor helpers rebuild Alimentation objects by column position.
 */
package com.sylavan.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.SevrageBuvee;

import java.util.ArrayList;

/**
 * Has no instance state, so callers use it only through its static members.
 */
public class AlimentationBDA {

	public static final String TABLE = "alimentation";
	public static final String ALIMENTATION_ID = "alimentation_id";
	public static final String ALIMENTATION_ID_SERVEUR = "alimentation_id_serveur";
	public static final String ALIMENTATION_SEVRAGE = "alimentation_sevrage";
	public static final String ALIMENTATION_JOUR_DEB = "alimentation_jour_deb";
	public static final String ALIMENTATION_JOUR_FIN = "alimentation_jour_fin";
	public static final String ALIMENTATION_EAU = "alimentation_eau";
	public static final String ALIMENTATION_POUDRE = "alimentation_poudre";
	public static final String ALIMENTATION_LAIT = "alimentation_lait";	
    public static final String ALIMENTATION_COMPLEMENT = "alimentation_complement";
    public static final String ALIMENTATION_NB_BUVEE_SEVRAGE = "alimentation_nb_buvee_sevrage";
    public static final String ALIMENTATION_NB_BUVEE_ALIM = "alimentation_nb_buvee_alim";
    /**
     * Holds 1 after insert, 2 after update, 3 after updateDeleteAlimentation or
     * updateDeleteSevrage, and 0 after updateToUpdate. getListeToUpdate selects every row whose
     * value is above 0.
     */
    public static final String ALIMENTATION_TO_UPDATE = "alimentation_to_update";
    /**
     * A row counts as live in getListSevrage and getNbJours when this is the empty string or null.
     * The two soft-delete methods write a date here instead of removing the row.
     */
    public static final String ALIMENTATION_SUPPR_DATE= "alimentation_suppr_date";
    
	/**
	 * Positions of the columns inside tabChamp, not inside the table definition. cursorToList and
	 * cursorToPreference read cursors by these numbers, so they stay valid only while tabChamp
	 * keeps this exact order.
	 */
	public static final int NUM_ID = 0;
	public static final int NUM_ID_SERVEUR = 1;
	public static final int NUM_SEVRAGE = 2;
	public static final int NUM_JOUR_DEB = 3;
	public static final int NUM_JOUR_FIN = 4;
	public static final int NUM_EAU = 5;
	public static final int NUM_POUDRE = 6;
	public static final int NUM_LAIT = 7;	
	public static final int NUM_COMPLEMENT = 8;
	public static final int NUM_NB_BUVEE_SEVRAGE = 9;
	public static final int NUM_NB_BUVEE_ALIM = 10;
	public static final int NUM_TO_UPDATE = 11;
	public static final int NUM_SUPPR_DATE= 12;
	
	/**
	 * The projection used by every full-row query; its order must match the NUM_ constants. For
	 * example, NUM_EAU = 5 reads alimentation_eau because it is the sixth entry here.
	 */
	private static String[] tabChamp = {ALIMENTATION_ID,ALIMENTATION_ID_SERVEUR,ALIMENTATION_SEVRAGE,ALIMENTATION_JOUR_DEB,ALIMENTATION_JOUR_FIN,ALIMENTATION_EAU,ALIMENTATION_POUDRE,ALIMENTATION_LAIT,ALIMENTATION_COMPLEMENT,ALIMENTATION_NB_BUVEE_SEVRAGE,ALIMENTATION_NB_BUVEE_ALIM,ALIMENTATION_TO_UPDATE,ALIMENTATION_SUPPR_DATE};	

	/**
	 * The quantity columns are declared INTEGER, but SQLite's INTEGER affinity keeps a value such
	 * as 1.8 as a REAL because it cannot be converted without loss. 260.0 is stored as the integer
	 * 260, and the readers take both back with getDouble. alimentation_suppr_date is the only NOT
	 * NULL column, so an insert or update that gives it null is rejected by SQLite. "if not
	 * exists" lets the statement run again without error, and it leaves an existing table
	 * unchanged.
	 */
	public static String CREATE_TABLE = "CREATE TABLE if not exists "+ TABLE +" ("
			+ ALIMENTATION_ID + " " + "INTEGER PRIMARY KEY autoincrement" + ", "
			+ ALIMENTATION_ID_SERVEUR + " " + "INTEGER" + ", "
			+ ALIMENTATION_SEVRAGE + " " + "INTEGER" + ", "
			+ ALIMENTATION_JOUR_DEB + " " + "INTEGER" + ", "
			+ ALIMENTATION_JOUR_FIN + " " + "INTEGER" + ", "
			+ ALIMENTATION_EAU + " " + "INTEGER" + ", "
			+ ALIMENTATION_POUDRE + " " + "INTEGER" + ", "
			+ ALIMENTATION_LAIT + " " + "INTEGER" + ", "			
			+ ALIMENTATION_COMPLEMENT + " " + "INTEGER" + ", "
			+ ALIMENTATION_NB_BUVEE_SEVRAGE + " " + "INTEGER" + ", "
			+ ALIMENTATION_NB_BUVEE_ALIM + " " +"INTEGER" + ", "
			+ ALIMENTATION_TO_UPDATE + " " +"INTEGER" + ", "			
			+ ALIMENTATION_SUPPR_DATE + " " +"TEXT" + " NOT NULL"
			+ ") ";

	
	
	/**
	 * permet d'insérer une alimentation dans le base android 
	 * @param alimentation alimentation à ajouter
	 * @return long l'id dans la bdd locale
	 */
	public static long insert(Alimentation alimentation) {
		// Builds the row from the object's fields but leaves alimentation_id out, so the
		// AUTOINCREMENT key supplies the local id. The id already held by the object is ignored.
		ContentValues values = new ContentValues();

		values.put(ALIMENTATION_ID_SERVEUR, alimentation.getALIMENTATION_ID_SERVEUR());
		values.put(ALIMENTATION_SEVRAGE, alimentation.getALIMENTATION_ID_SEVRAGE());
		values.put(ALIMENTATION_JOUR_DEB, alimentation.getALIMENTATION_JOUR_DEP());
		values.put(ALIMENTATION_JOUR_FIN, alimentation.getALIMENTATION_JOUR_FIN());
		// The water, powder, milk and complement values go through the INTEGER-affinity columns
		// described at CREATE_TABLE, so fractional amounts are kept.
		values.put(ALIMENTATION_EAU, alimentation.getALIMENTATION_EAU());
		values.put(ALIMENTATION_POUDRE, alimentation.getALIMENTATION_POUDRE());
		values.put(ALIMENTATION_LAIT, alimentation.getALIMENTATION_LAIT());
		values.put(ALIMENTATION_COMPLEMENT, alimentation.getALIMENTATION_COMPLEMENT());
		values.put(ALIMENTATION_NB_BUVEE_SEVRAGE, alimentation.getALIMENTATION_NB_BUVEE_SEVRAGE());
		values.put(ALIMENTATION_NB_BUVEE_ALIM, alimentation.getALIMENTATION_NB_BUVEE_ALIMENTATION());
		values.put(ALIMENTATION_SUPPR_DATE, alimentation.getALIMENTATION_SUPPR_DATE());
		// Every new row starts flagged 1, whatever the object's own to-update value is. insertList
		// clears the flag right after each of its inserts.
		values.put(ALIMENTATION_TO_UPDATE,1);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
		// on the NOT NULL suppression-date column.
		return Application.BDA().myDataBase.insert(TABLE, null, values);
	}

	/**
	 * Seeds 67 steps in five plans: sevrage 1 with 2 drinks (7 steps, days 1–42), sevrage 3 with 1
	 * drink and with 2 drinks (10 steps each, days 1–63), and sevrage 4 and 5 with 2 drinks (20
	 * steps each, days 1–140). Within each plan the ranges are contiguous and do not overlap, so
	 * getAlimentationJour finds at most one step for a given day.
	 */
	public static void insertList(){

		//sevrage 1, 2 buvées
		Alimentation ali1 = new Alimentation();
		ali1.setALIMENTATION_ID_SEVRAGE(1);
		ali1.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali1.setALIMENTATION_JOUR_DEP(1);
		ali1.setALIMENTATION_JOUR_FIN(4);
		ali1.setALIMENTATION_EAU(1.8);
		ali1.setALIMENTATION_POUDRE(260.);
		// The insert has to come first because the local id exists only once it returns.
		// updateToUpdate then clears the flag of 1 that insert just set. If insert returned -1,
		// the update matches no row and returns 0.
		long idAlim = insert(ali1);
		// Writes the new id only into this local object; the database row already has it.
		ali1.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali1.getALIMENTATION_ID());

		// Each step begins the day after the previous one ends (4 then 5, 7 then 8), so the plan
		// covers days 1–42 without gaps.
		Alimentation ali11 = new Alimentation();
		ali11.setALIMENTATION_ID_SEVRAGE(1);
		ali11.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali11.setALIMENTATION_JOUR_DEP(5);
		ali11.setALIMENTATION_JOUR_FIN(7);
		ali11.setALIMENTATION_EAU(2.2);
		ali11.setALIMENTATION_POUDRE(325.);
		idAlim = insert(ali11);
		ali11.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali11.getALIMENTATION_ID());

		Alimentation ali12 = new Alimentation();
		ali12.setALIMENTATION_ID_SEVRAGE(1);
		ali12.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali12.setALIMENTATION_JOUR_DEP(8);
		ali12.setALIMENTATION_JOUR_FIN(14);
		ali12.setALIMENTATION_EAU(2.2);
		ali12.setALIMENTATION_POUDRE(325.);
		idAlim = insert(ali12);
		ali12.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali12.getALIMENTATION_ID());

		Alimentation ali13 = new Alimentation();
		ali13.setALIMENTATION_ID_SEVRAGE(1);
		ali13.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali13.setALIMENTATION_JOUR_DEP(15);
		ali13.setALIMENTATION_JOUR_FIN(21);
		ali13.setALIMENTATION_EAU(2.7);
		ali13.setALIMENTATION_POUDRE(390.);
		idAlim = insert(ali13);
		ali13.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali13.getALIMENTATION_ID());

		Alimentation ali14 = new Alimentation();
		ali14.setALIMENTATION_ID_SEVRAGE(1);
		ali14.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali14.setALIMENTATION_JOUR_DEP(22);
		ali14.setALIMENTATION_JOUR_FIN(28);
		ali14.setALIMENTATION_EAU(2.7);
		ali14.setALIMENTATION_POUDRE(390.);
		idAlim = insert(ali14);
		ali14.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali14.getALIMENTATION_ID());

		Alimentation ali15 = new Alimentation();
		ali15.setALIMENTATION_ID_SEVRAGE(1);
		ali15.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali15.setALIMENTATION_JOUR_DEP(29);
		ali15.setALIMENTATION_JOUR_FIN(35);
		ali15.setALIMENTATION_EAU(2.2);
		ali15.setALIMENTATION_POUDRE(325.);
		idAlim = insert(ali15);
		ali15.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali15.getALIMENTATION_ID());

		Alimentation ali16 = new Alimentation();
		ali16.setALIMENTATION_ID_SEVRAGE(1);
		ali16.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali16.setALIMENTATION_JOUR_DEP(36);
		ali16.setALIMENTATION_JOUR_FIN(42);
		ali16.setALIMENTATION_EAU(1.8);
		ali16.setALIMENTATION_POUDRE(260.);
		idAlim = insert(ali16);
		ali16.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali16.getALIMENTATION_ID());

		//sevrage 3, 1 buvée

		Alimentation ali17 = new Alimentation();
		// Sevrage 3 holds two separate plans that differ only in the drink count. Queries keep
		// them apart by filtering on alimentation_nb_buvee_sevrage as well as on the sevrage id.
		ali17.setALIMENTATION_ID_SEVRAGE(3);
		ali17.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali17.setALIMENTATION_JOUR_DEP(1);
		ali17.setALIMENTATION_JOUR_FIN(4);
		ali17.setALIMENTATION_EAU(1.7);
		ali17.setALIMENTATION_POUDRE(400.);
		idAlim = insert(ali17);
		ali17.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali17.getALIMENTATION_ID());

		Alimentation ali18 = new Alimentation();
		ali18.setALIMENTATION_ID_SEVRAGE(3);
		ali18.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali18.setALIMENTATION_JOUR_DEP(5);
		ali18.setALIMENTATION_JOUR_FIN(7);
		ali18.setALIMENTATION_EAU(2.1);
		ali18.setALIMENTATION_POUDRE(500.);
		idAlim = insert(ali18);
		ali18.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali18.getALIMENTATION_ID());

		Alimentation ali19 = new Alimentation();
		ali19.setALIMENTATION_ID_SEVRAGE(3);
		ali19.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali19.setALIMENTATION_JOUR_DEP(8);
		ali19.setALIMENTATION_JOUR_FIN(14);
		ali19.setALIMENTATION_EAU(2.5);
		ali19.setALIMENTATION_POUDRE(600.);
		idAlim = insert(ali19);
		ali19.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali19.getALIMENTATION_ID());

		Alimentation ali110 = new Alimentation();
		ali110.setALIMENTATION_ID_SEVRAGE(3);
		ali110.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali110.setALIMENTATION_JOUR_DEP(15);
		ali110.setALIMENTATION_JOUR_FIN(21);
		ali110.setALIMENTATION_EAU(2.9);
		ali110.setALIMENTATION_POUDRE(700.);
		idAlim = insert(ali110);
		ali110.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali110.getALIMENTATION_ID());

		Alimentation ali111 = new Alimentation();
		ali111.setALIMENTATION_ID_SEVRAGE(3);
		ali111.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali111.setALIMENTATION_JOUR_DEP(22);
		ali111.setALIMENTATION_JOUR_FIN(28);
		ali111.setALIMENTATION_EAU(3.4);
		ali111.setALIMENTATION_POUDRE(800.);
		idAlim = insert(ali111);
		ali111.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali111.getALIMENTATION_ID());

		Alimentation ali112 = new Alimentation();
		ali112.setALIMENTATION_ID_SEVRAGE(3);
		ali112.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali112.setALIMENTATION_JOUR_DEP(29);
		ali112.setALIMENTATION_JOUR_FIN(35);
		ali112.setALIMENTATION_EAU(3.4);
		ali112.setALIMENTATION_POUDRE(800.);
		idAlim = insert(ali112);
		ali112.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali112.getALIMENTATION_ID());

		Alimentation ali113 = new Alimentation();
		ali113.setALIMENTATION_ID_SEVRAGE(3);
		ali113.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali113.setALIMENTATION_JOUR_DEP(36);
		ali113.setALIMENTATION_JOUR_FIN(42);
		ali113.setALIMENTATION_EAU(3.4);
		ali113.setALIMENTATION_POUDRE(800.);
		idAlim = insert(ali113);
		ali113.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali113.getALIMENTATION_ID());

		Alimentation ali114 = new Alimentation();
		ali114.setALIMENTATION_ID_SEVRAGE(3);
		ali114.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali114.setALIMENTATION_JOUR_DEP(43);
		ali114.setALIMENTATION_JOUR_FIN(49);
		ali114.setALIMENTATION_EAU(2.9);
		ali114.setALIMENTATION_POUDRE(700.);
		idAlim = insert(ali114);
		ali114.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali114.getALIMENTATION_ID());

		Alimentation ali115 = new Alimentation();
		ali115.setALIMENTATION_ID_SEVRAGE(3);
		ali115.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali115.setALIMENTATION_JOUR_DEP(50);
		ali115.setALIMENTATION_JOUR_FIN(56);
		ali115.setALIMENTATION_EAU(2.5);
		ali115.setALIMENTATION_POUDRE(600.);
		idAlim = insert(ali115);
		ali115.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali115.getALIMENTATION_ID());

		Alimentation ali116 = new Alimentation();
		ali116.setALIMENTATION_ID_SEVRAGE(3);
		ali116.setALIMENTATION_NB_BUVEE_SEVRAGE(1);
		ali116.setALIMENTATION_JOUR_DEP(57);
		ali116.setALIMENTATION_JOUR_FIN(63);
		ali116.setALIMENTATION_EAU(1.7);
		ali116.setALIMENTATION_POUDRE(400.);
		idAlim = insert(ali116);
		ali116.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali116.getALIMENTATION_ID());


		//2 buvées
		Alimentation ali117 = new Alimentation();
		// Uses the same sevrage id 3 and the same day ranges as the 1-drink plan above, with
		// smaller powder amounts. For example, days 1–4 hold 240 here against 400 in the 1-drink
		// plan.
		ali117.setALIMENTATION_ID_SEVRAGE(3);
		ali117.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali117.setALIMENTATION_JOUR_DEP(1);
		ali117.setALIMENTATION_JOUR_FIN(4);
		ali117.setALIMENTATION_EAU(1.8);
		ali117.setALIMENTATION_POUDRE(240.);
		idAlim = insert(ali117);
		ali117.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali117.getALIMENTATION_ID());

		Alimentation ali118 = new Alimentation();
		ali118.setALIMENTATION_ID_SEVRAGE(3);
		ali118.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali118.setALIMENTATION_JOUR_DEP(5);
		ali118.setALIMENTATION_JOUR_FIN(7);
		ali118.setALIMENTATION_EAU(2.3);
		ali118.setALIMENTATION_POUDRE(300.);
		idAlim = insert(ali118);
		ali118.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali118.getALIMENTATION_ID());

		Alimentation ali119 = new Alimentation();
		ali119.setALIMENTATION_ID_SEVRAGE(3);
		ali119.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali119.setALIMENTATION_JOUR_DEP(8);
		ali119.setALIMENTATION_JOUR_FIN(14);
		ali119.setALIMENTATION_EAU(2.7);
		ali119.setALIMENTATION_POUDRE(360.);
		idAlim = insert(ali119);
		ali119.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali119.getALIMENTATION_ID());

		Alimentation ali120 = new Alimentation();
		ali120.setALIMENTATION_ID_SEVRAGE(3);
		ali120.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali120.setALIMENTATION_JOUR_DEP(15);
		ali120.setALIMENTATION_JOUR_FIN(21);
		ali120.setALIMENTATION_EAU(3.2);
		ali120.setALIMENTATION_POUDRE(420.);
		idAlim = insert(ali120);
		ali120.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali120.getALIMENTATION_ID());

		Alimentation ali121 = new Alimentation();
		ali121.setALIMENTATION_ID_SEVRAGE(3);
		ali121.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali121.setALIMENTATION_JOUR_DEP(22);
		ali121.setALIMENTATION_JOUR_FIN(28);
		ali121.setALIMENTATION_EAU(3.6);
		ali121.setALIMENTATION_POUDRE(480.);
		idAlim = insert(ali121);
		ali121.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali121.getALIMENTATION_ID());

		Alimentation ali122 = new Alimentation();
		ali122.setALIMENTATION_ID_SEVRAGE(3);
		ali122.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali122.setALIMENTATION_JOUR_DEP(29);
		ali122.setALIMENTATION_JOUR_FIN(35);
		ali122.setALIMENTATION_EAU(3.6);
		ali122.setALIMENTATION_POUDRE(480.);
		idAlim = insert(ali122);
		ali122.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali122.getALIMENTATION_ID());

		Alimentation ali123 = new Alimentation();
		ali123.setALIMENTATION_ID_SEVRAGE(3);
		ali123.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali123.setALIMENTATION_JOUR_DEP(36);
		ali123.setALIMENTATION_JOUR_FIN(42);
		ali123.setALIMENTATION_EAU(3.6);
		ali123.setALIMENTATION_POUDRE(480.);
		idAlim = insert(ali123);
		ali123.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali123.getALIMENTATION_ID());

		Alimentation ali124 = new Alimentation();
		ali124.setALIMENTATION_ID_SEVRAGE(3);
		ali124.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali124.setALIMENTATION_JOUR_DEP(43);
		ali124.setALIMENTATION_JOUR_FIN(49);
		ali124.setALIMENTATION_EAU(3.2);
		ali124.setALIMENTATION_POUDRE(420.);
		idAlim = insert(ali124);
		ali124.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali124.getALIMENTATION_ID());

		Alimentation ali125 = new Alimentation();
		ali125.setALIMENTATION_ID_SEVRAGE(3);
		ali125.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali125.setALIMENTATION_JOUR_DEP(50);
		ali125.setALIMENTATION_JOUR_FIN(56);
		ali125.setALIMENTATION_EAU(2.7);
		ali125.setALIMENTATION_POUDRE(360.);
		idAlim = insert(ali125);
		ali125.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali125.getALIMENTATION_ID());

		Alimentation ali126 = new Alimentation();
		ali126.setALIMENTATION_ID_SEVRAGE(3);
		ali126.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali126.setALIMENTATION_JOUR_DEP(57);
		ali126.setALIMENTATION_JOUR_FIN(63);
		ali126.setALIMENTATION_EAU(1.8);
		ali126.setALIMENTATION_POUDRE(240.);
		idAlim = insert(ali126);
		ali126.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali126.getALIMENTATION_ID());

		//sevrage 4, 2 buvées

		Alimentation ali127 = new Alimentation();
		// Uses weekly ranges from day 1. After 20 steps the last range, 134–140, gives getNbJours
		// a result of 140 for this plan.
		ali127.setALIMENTATION_ID_SEVRAGE(4);
		ali127.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali127.setALIMENTATION_JOUR_DEP(1);
		ali127.setALIMENTATION_JOUR_FIN(7);
		ali127.setALIMENTATION_EAU(2.3);
		ali127.setALIMENTATION_POUDRE(275.);
		idAlim = insert(ali127);
		ali127.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali127.getALIMENTATION_ID());

		Alimentation ali128 = new Alimentation();
		ali128.setALIMENTATION_ID_SEVRAGE(4);
		ali128.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali128.setALIMENTATION_JOUR_DEP(8);
		ali128.setALIMENTATION_JOUR_FIN(14);
		ali128.setALIMENTATION_EAU(2.7);
		ali128.setALIMENTATION_POUDRE(330.);
		idAlim = insert(ali128);
		ali128.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali128.getALIMENTATION_ID());

		Alimentation ali129 = new Alimentation();
		ali129.setALIMENTATION_ID_SEVRAGE(4);
		ali129.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali129.setALIMENTATION_JOUR_DEP(15);
		ali129.setALIMENTATION_JOUR_FIN(21);
		ali129.setALIMENTATION_EAU(3.6);
		ali129.setALIMENTATION_POUDRE(480.);
		idAlim = insert(ali129);
		ali129.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali129.getALIMENTATION_ID());

		Alimentation ali130 = new Alimentation();
		ali130.setALIMENTATION_ID_SEVRAGE(4);
		ali130.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali130.setALIMENTATION_JOUR_DEP(22);
		ali130.setALIMENTATION_JOUR_FIN(28);
		ali130.setALIMENTATION_EAU(4.5);
		ali130.setALIMENTATION_POUDRE(600.);
		idAlim = insert(ali130);
		ali130.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali130.getALIMENTATION_ID());

		Alimentation ali131 = new Alimentation();
		ali131.setALIMENTATION_ID_SEVRAGE(4);
		ali131.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali131.setALIMENTATION_JOUR_DEP(29);
		ali131.setALIMENTATION_JOUR_FIN(35);
		ali131.setALIMENTATION_EAU(4.5);
		ali131.setALIMENTATION_POUDRE(650.);
		idAlim = insert(ali131);
		ali131.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali131.getALIMENTATION_ID());

		Alimentation ali132 = new Alimentation();
		ali132.setALIMENTATION_ID_SEVRAGE(4);
		ali132.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali132.setALIMENTATION_JOUR_DEP(36);
		ali132.setALIMENTATION_JOUR_FIN(42);
		ali132.setALIMENTATION_EAU(5.0);
		ali132.setALIMENTATION_POUDRE(715.);
		idAlim = insert(ali132);
		ali132.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali132.getALIMENTATION_ID());

		Alimentation ali133 = new Alimentation();
		ali133.setALIMENTATION_ID_SEVRAGE(4);
		ali133.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali133.setALIMENTATION_JOUR_DEP(43);
		ali133.setALIMENTATION_JOUR_FIN(49);
		ali133.setALIMENTATION_EAU(5.3);
		ali133.setALIMENTATION_POUDRE(840.);
		idAlim = insert(ali133);
		ali133.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali133.getALIMENTATION_ID());

		Alimentation ali134 = new Alimentation();
		ali134.setALIMENTATION_ID_SEVRAGE(4);
		ali134.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali134.setALIMENTATION_JOUR_DEP(50);
		ali134.setALIMENTATION_JOUR_FIN(56);
		ali134.setALIMENTATION_EAU(5.7);
		ali134.setALIMENTATION_POUDRE(975.);
		idAlim = insert(ali134);
		ali134.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali134.getALIMENTATION_ID());

		Alimentation ali135 = new Alimentation();
		ali135.setALIMENTATION_ID_SEVRAGE(4);
		ali135.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali135.setALIMENTATION_JOUR_DEP(57);
		ali135.setALIMENTATION_JOUR_FIN(63);
		ali135.setALIMENTATION_EAU(6.2);
		ali135.setALIMENTATION_POUDRE(1050.);
		idAlim = insert(ali135);
		ali135.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali135.getALIMENTATION_ID());

		Alimentation ali136 = new Alimentation();
		ali136.setALIMENTATION_ID_SEVRAGE(4);
		ali136.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali136.setALIMENTATION_JOUR_DEP(64);
		ali136.setALIMENTATION_JOUR_FIN(70);
		ali136.setALIMENTATION_EAU(6.2);
		ali136.setALIMENTATION_POUDRE(1120.);
		idAlim = insert(ali136);
		ali136.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali136.getALIMENTATION_ID());

		Alimentation ali137 = new Alimentation();
		ali137.setALIMENTATION_ID_SEVRAGE(4);
		ali137.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali137.setALIMENTATION_JOUR_DEP(71);
		ali137.setALIMENTATION_JOUR_FIN(77);
		ali137.setALIMENTATION_EAU(6.2);
		ali137.setALIMENTATION_POUDRE(1120.);
		idAlim = insert(ali137);
		ali137.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali137.getALIMENTATION_ID());

		Alimentation ali138 = new Alimentation();
		ali138.setALIMENTATION_ID_SEVRAGE(4);
		ali138.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali138.setALIMENTATION_JOUR_DEP(78);
		ali138.setALIMENTATION_JOUR_FIN(84);
		ali138.setALIMENTATION_EAU(6.5);
		ali138.setALIMENTATION_POUDRE(1275.);
		idAlim = insert(ali138);
		ali138.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali138.getALIMENTATION_ID());

		Alimentation ali139 = new Alimentation();
		ali139.setALIMENTATION_ID_SEVRAGE(4);
		ali139.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali139.setALIMENTATION_JOUR_DEP(85);
		ali139.setALIMENTATION_JOUR_FIN(91);
		ali139.setALIMENTATION_EAU(6.5);
		ali139.setALIMENTATION_POUDRE(1275.);
		idAlim = insert(ali139);
		ali139.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali139.getALIMENTATION_ID());

		Alimentation ali140 = new Alimentation();
		ali140.setALIMENTATION_ID_SEVRAGE(4);
		ali140.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali140.setALIMENTATION_JOUR_DEP(92);
		ali140.setALIMENTATION_JOUR_FIN(98);
		ali140.setALIMENTATION_EAU(6.8);
		ali140.setALIMENTATION_POUDRE(1450.);
		idAlim = insert(ali140);
		ali140.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali140.getALIMENTATION_ID());

		Alimentation ali141 = new Alimentation();
		ali141.setALIMENTATION_ID_SEVRAGE(4);
		ali141.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali141.setALIMENTATION_JOUR_DEP(99);
		ali141.setALIMENTATION_JOUR_FIN(105);
		ali141.setALIMENTATION_EAU(6.8);
		ali141.setALIMENTATION_POUDRE(1450.);
		idAlim = insert(ali141);
		ali141.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali141.getALIMENTATION_ID());

		Alimentation ali142 = new Alimentation();
		ali142.setALIMENTATION_ID_SEVRAGE(4);
		ali142.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali142.setALIMENTATION_JOUR_DEP(106);
		ali142.setALIMENTATION_JOUR_FIN(112);
		ali142.setALIMENTATION_EAU(6.8);
		ali142.setALIMENTATION_POUDRE(1450.);
		idAlim = insert(ali142);
		ali142.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali142.getALIMENTATION_ID());

		Alimentation ali143 = new Alimentation();
		ali143.setALIMENTATION_ID_SEVRAGE(4);
		ali143.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali143.setALIMENTATION_JOUR_DEP(113);
		ali143.setALIMENTATION_JOUR_FIN(119);
		ali143.setALIMENTATION_EAU(6.8);
		ali143.setALIMENTATION_POUDRE(1450.);
		idAlim = insert(ali143);
		ali143.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali143.getALIMENTATION_ID());

		Alimentation ali144 = new Alimentation();
		ali144.setALIMENTATION_ID_SEVRAGE(4);
		ali144.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali144.setALIMENTATION_JOUR_DEP(120);
		ali144.setALIMENTATION_JOUR_FIN(126);
		ali144.setALIMENTATION_EAU(6.8);
		ali144.setALIMENTATION_POUDRE(1520.);
		idAlim = insert(ali144);
		ali144.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali144.getALIMENTATION_ID());

		Alimentation ali145 = new Alimentation();
		ali145.setALIMENTATION_ID_SEVRAGE(4);
		ali145.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali145.setALIMENTATION_JOUR_DEP(127);
		ali145.setALIMENTATION_JOUR_FIN(133);
		ali145.setALIMENTATION_EAU(7.2);
		ali145.setALIMENTATION_POUDRE(1615.);
		idAlim = insert(ali145);
		ali145.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali145.getALIMENTATION_ID());

		Alimentation ali146 = new Alimentation();
		ali146.setALIMENTATION_ID_SEVRAGE(4);
		ali146.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali146.setALIMENTATION_JOUR_DEP(134);
		ali146.setALIMENTATION_JOUR_FIN(140);
		ali146.setALIMENTATION_EAU(7.2);
		ali146.setALIMENTATION_POUDRE(1700.);
		idAlim = insert(ali146);
		ali146.setALIMENTATION_ID(idAlim);
		updateToUpdate(ali146.getALIMENTATION_ID());
		
		//sevrage 5, 2 buvées (lait et complément)
				Alimentation ali147 = new Alimentation();
				// These steps set milk and complement and leave powder unset. The powder column
				// receives whatever the Alimentation object holds by default.
				ali147.setALIMENTATION_ID_SEVRAGE(5);
				ali147.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali147.setALIMENTATION_JOUR_DEP(1);
				ali147.setALIMENTATION_JOUR_FIN(7);
				ali147.setALIMENTATION_EAU(1.0);
				ali147.setALIMENTATION_LAIT(1.5);
				ali147.setALIMENTATION_COMPLEMENT(50.);
				idAlim = insert(ali147);
				ali147.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali147.getALIMENTATION_ID());

				Alimentation ali148 = new Alimentation();
				ali148.setALIMENTATION_ID_SEVRAGE(5);
				ali148.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali148.setALIMENTATION_JOUR_DEP(8);
				ali148.setALIMENTATION_JOUR_FIN(14);
				ali148.setALIMENTATION_EAU(1.0);
				ali148.setALIMENTATION_LAIT(2.5);
				ali148.setALIMENTATION_COMPLEMENT(75.);
				idAlim = insert(ali148);
				ali148.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali148.getALIMENTATION_ID());

				Alimentation ali149 = new Alimentation();
				ali149.setALIMENTATION_ID_SEVRAGE(5);
				ali149.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali149.setALIMENTATION_JOUR_DEP(15);
				ali149.setALIMENTATION_JOUR_FIN(21);
				ali149.setALIMENTATION_EAU(1.0);
				ali149.setALIMENTATION_LAIT(3.0);
				ali149.setALIMENTATION_COMPLEMENT(100.);
				idAlim = insert(ali149);
				ali149.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali149.getALIMENTATION_ID());

				Alimentation ali150 = new Alimentation();
				ali150.setALIMENTATION_ID_SEVRAGE(5);
				ali150.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali150.setALIMENTATION_JOUR_DEP(22);
				ali150.setALIMENTATION_JOUR_FIN(28);
				ali150.setALIMENTATION_EAU(1.0);
				ali150.setALIMENTATION_LAIT(4.0);
				ali150.setALIMENTATION_COMPLEMENT(125.);
				idAlim = insert(ali150);
				ali150.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali150.getALIMENTATION_ID());

				Alimentation ali151 = new Alimentation();
				ali151.setALIMENTATION_ID_SEVRAGE(5);
				ali151.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali151.setALIMENTATION_JOUR_DEP(29);
				ali151.setALIMENTATION_JOUR_FIN(35);
				ali151.setALIMENTATION_EAU(1.0);
				ali151.setALIMENTATION_LAIT(4.5);
				ali151.setALIMENTATION_COMPLEMENT(150.);
				idAlim = insert(ali151);
				ali151.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali151.getALIMENTATION_ID());

				Alimentation ali152 = new Alimentation();
				ali152.setALIMENTATION_ID_SEVRAGE(5);
				ali152.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali152.setALIMENTATION_JOUR_DEP(36);
				ali152.setALIMENTATION_JOUR_FIN(42);
				ali152.setALIMENTATION_EAU(1.0);
				ali152.setALIMENTATION_LAIT(5.0);
				ali152.setALIMENTATION_COMPLEMENT(150.);
				idAlim = insert(ali152);
				ali152.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali152.getALIMENTATION_ID());

				Alimentation ali153 = new Alimentation();
				ali153.setALIMENTATION_ID_SEVRAGE(5);
				ali153.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali153.setALIMENTATION_JOUR_DEP(43);
				ali153.setALIMENTATION_JOUR_FIN(49);
				ali153.setALIMENTATION_EAU(1.0);
				ali153.setALIMENTATION_LAIT(5.5);
				ali153.setALIMENTATION_COMPLEMENT(200.);
				idAlim = insert(ali153);
				ali153.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali153.getALIMENTATION_ID());

				Alimentation ali154 = new Alimentation();
				ali154.setALIMENTATION_ID_SEVRAGE(5);
				ali154.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali154.setALIMENTATION_JOUR_DEP(50);
				ali154.setALIMENTATION_JOUR_FIN(56);
				ali154.setALIMENTATION_EAU(1.0);
				ali154.setALIMENTATION_LAIT(6.0);
				ali154.setALIMENTATION_COMPLEMENT(200.);
				idAlim = insert(ali154);
				ali154.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali154.getALIMENTATION_ID());

				Alimentation ali155 = new Alimentation();
				ali155.setALIMENTATION_ID_SEVRAGE(5);
				ali155.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali155.setALIMENTATION_JOUR_DEP(57);
				ali155.setALIMENTATION_JOUR_FIN(63);
				ali155.setALIMENTATION_EAU(1.0);
				ali155.setALIMENTATION_LAIT(6.0);
				ali155.setALIMENTATION_COMPLEMENT(250.);
				idAlim = insert(ali155);
				ali155.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali155.getALIMENTATION_ID());

				Alimentation ali156 = new Alimentation();
				ali156.setALIMENTATION_ID_SEVRAGE(5);
				ali156.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali156.setALIMENTATION_JOUR_DEP(64);
				ali156.setALIMENTATION_JOUR_FIN(70);
				ali156.setALIMENTATION_EAU(1.0);
				ali156.setALIMENTATION_LAIT(6.5);
				ali156.setALIMENTATION_COMPLEMENT(250.);
				idAlim = insert(ali156);
				ali156.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali156.getALIMENTATION_ID());

				Alimentation ali157 = new Alimentation();
				ali157.setALIMENTATION_ID_SEVRAGE(5);
				ali157.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali157.setALIMENTATION_JOUR_DEP(71);
				ali157.setALIMENTATION_JOUR_FIN(77);
				ali157.setALIMENTATION_EAU(1.0);
				ali157.setALIMENTATION_LAIT(6.5);
				ali157.setALIMENTATION_COMPLEMENT(300.);
				idAlim = insert(ali157);
				ali157.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali157.getALIMENTATION_ID());

				Alimentation ali158 = new Alimentation();
				ali158.setALIMENTATION_ID_SEVRAGE(5);
				ali158.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali158.setALIMENTATION_JOUR_DEP(78);
				ali158.setALIMENTATION_JOUR_FIN(84);
				ali158.setALIMENTATION_EAU(1.0);
				ali158.setALIMENTATION_LAIT(7.0);
				ali158.setALIMENTATION_COMPLEMENT(300.);
				idAlim = insert(ali158);
				ali158.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali158.getALIMENTATION_ID());

				Alimentation ali159 = new Alimentation();
				ali159.setALIMENTATION_ID_SEVRAGE(5);
				ali159.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali159.setALIMENTATION_JOUR_DEP(85);
				ali159.setALIMENTATION_JOUR_FIN(91);
				ali159.setALIMENTATION_EAU(1.0);
				ali159.setALIMENTATION_LAIT(7.5);
				ali159.setALIMENTATION_COMPLEMENT(350.);
				idAlim = insert(ali159);
				ali159.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali159.getALIMENTATION_ID());

				Alimentation ali160 = new Alimentation();
				ali160.setALIMENTATION_ID_SEVRAGE(5);
				ali160.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali160.setALIMENTATION_JOUR_DEP(92);
				ali160.setALIMENTATION_JOUR_FIN(98);
				ali160.setALIMENTATION_EAU(1.0);
				ali160.setALIMENTATION_LAIT(7.5);
				ali160.setALIMENTATION_COMPLEMENT(400.);
				idAlim = insert(ali160);
				ali160.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali160.getALIMENTATION_ID());

				Alimentation ali161 = new Alimentation();
				ali161.setALIMENTATION_ID_SEVRAGE(5);
				ali161.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali161.setALIMENTATION_JOUR_DEP(99);
				ali161.setALIMENTATION_JOUR_FIN(105);
				ali161.setALIMENTATION_EAU(1.0);
				ali161.setALIMENTATION_LAIT(7.5);
				ali161.setALIMENTATION_COMPLEMENT(450.);
				idAlim = insert(ali161);
				ali161.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali161.getALIMENTATION_ID());

				Alimentation ali162 = new Alimentation();
				ali162.setALIMENTATION_ID_SEVRAGE(5);
				ali162.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali162.setALIMENTATION_JOUR_DEP(106);
				ali162.setALIMENTATION_JOUR_FIN(112);
				ali162.setALIMENTATION_EAU(1.0);
				ali162.setALIMENTATION_LAIT(8.0);
				ali162.setALIMENTATION_COMPLEMENT(450.);
				idAlim = insert(ali162);
				ali162.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali162.getALIMENTATION_ID());

				Alimentation ali163 = new Alimentation();
				ali163.setALIMENTATION_ID_SEVRAGE(5);
				ali163.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali163.setALIMENTATION_JOUR_DEP(113);
				ali163.setALIMENTATION_JOUR_FIN(119);
				ali163.setALIMENTATION_EAU(1.0);
				ali163.setALIMENTATION_LAIT(8.0);
				ali163.setALIMENTATION_COMPLEMENT(450.);
				idAlim = insert(ali163);
				ali163.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali163.getALIMENTATION_ID());

				Alimentation ali164 = new Alimentation();
				ali164.setALIMENTATION_ID_SEVRAGE(5);
				ali164.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali164.setALIMENTATION_JOUR_DEP(120);
				ali164.setALIMENTATION_JOUR_FIN(126);
				ali164.setALIMENTATION_EAU(1.0);
				ali164.setALIMENTATION_LAIT(8.0);
				ali164.setALIMENTATION_COMPLEMENT(450.);
				idAlim = insert(ali164);
				ali164.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali164.getALIMENTATION_ID());

				Alimentation ali165 = new Alimentation();
				ali165.setALIMENTATION_ID_SEVRAGE(5);
				ali165.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali165.setALIMENTATION_JOUR_DEP(127);
				ali165.setALIMENTATION_JOUR_FIN(133);
				ali165.setALIMENTATION_EAU(1.0);
				ali165.setALIMENTATION_LAIT(8.0);
				ali165.setALIMENTATION_COMPLEMENT(450.);
				idAlim = insert(ali165);
				ali165.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali165.getALIMENTATION_ID());

				Alimentation ali166 = new Alimentation();
				ali166.setALIMENTATION_ID_SEVRAGE(5);
				ali166.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
				ali166.setALIMENTATION_JOUR_DEP(134);
				ali166.setALIMENTATION_JOUR_FIN(140);
				ali166.setALIMENTATION_EAU(1.0);
				ali166.setALIMENTATION_LAIT(8.0);
				ali166.setALIMENTATION_COMPLEMENT(450.);
				idAlim = insert(ali166);
				ali166.setALIMENTATION_ID(idAlim);
				updateToUpdate(ali166.getALIMENTATION_ID());


	}

		/**
		 * Builds an in-memory list only: nothing is written to the database, and ids and server
		 * ids are left unset. It holds 10 steps for sevrage 3 with 2 drinks over days 1–63. Powder
		 * rises to 520 for days 22–42, then falls back through the same values down to 260.
		 */
		public static ArrayList<Alimentation> getAlimentationEnergeticHiver2Buvee9Semaines(){

		ArrayList<Alimentation> listeAlim = new ArrayList<>();

		Alimentation ali1 = new Alimentation();
		ali1.setALIMENTATION_ID_SEVRAGE(3);
		ali1.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali1.setALIMENTATION_JOUR_DEP(1);
		ali1.setALIMENTATION_JOUR_FIN(4);
		ali1.setALIMENTATION_EAU(1.8);
		ali1.setALIMENTATION_POUDRE(260.);
		listeAlim.add(ali1);
		
		Alimentation ali11 = new Alimentation();
		ali11.setALIMENTATION_ID_SEVRAGE(3);
		ali11.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali11.setALIMENTATION_JOUR_DEP(5);
		ali11.setALIMENTATION_JOUR_FIN(7);
		ali11.setALIMENTATION_EAU(2.2);
		ali11.setALIMENTATION_POUDRE(325.);
		listeAlim.add(ali11);
		
		Alimentation ali12 = new Alimentation();
		ali12.setALIMENTATION_ID_SEVRAGE(3);
		ali12.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali12.setALIMENTATION_JOUR_DEP(8);
		ali12.setALIMENTATION_JOUR_FIN(14);
		ali12.setALIMENTATION_EAU(2.7);
		ali12.setALIMENTATION_POUDRE(390.);
		listeAlim.add(ali12);
		
		Alimentation ali13 = new Alimentation();
		ali13.setALIMENTATION_ID_SEVRAGE(3);
		ali13.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali13.setALIMENTATION_JOUR_DEP(15);
		ali13.setALIMENTATION_JOUR_FIN(21);
		// From this step on the amounts differ from the seeded 2-drink plan for sevrage 3. For
		// days 15–21, 3.1 and 455 are used here, against 3.2 and 420 in insertList.
		ali13.setALIMENTATION_EAU(3.1);
		ali13.setALIMENTATION_POUDRE(455.);
		listeAlim.add(ali13);
		
		Alimentation ali14 = new Alimentation();
		ali14.setALIMENTATION_ID_SEVRAGE(3);
		ali14.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali14.setALIMENTATION_JOUR_DEP(22);
		ali14.setALIMENTATION_JOUR_FIN(28);
		ali14.setALIMENTATION_EAU(3.6);
		ali14.setALIMENTATION_POUDRE(520.);
		listeAlim.add(ali14);
		
		Alimentation ali15 = new Alimentation();
		ali15.setALIMENTATION_ID_SEVRAGE(3);
		ali15.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali15.setALIMENTATION_JOUR_DEP(29);
		ali15.setALIMENTATION_JOUR_FIN(35);
		ali15.setALIMENTATION_EAU(3.6);
		ali15.setALIMENTATION_POUDRE(520.);
		listeAlim.add(ali15);

		Alimentation ali16 = new Alimentation();
		ali16.setALIMENTATION_ID_SEVRAGE(3);
		ali16.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali16.setALIMENTATION_JOUR_DEP(36);
		ali16.setALIMENTATION_JOUR_FIN(42);
		ali16.setALIMENTATION_EAU(3.6);
		ali16.setALIMENTATION_POUDRE(520.);
		listeAlim.add(ali16);
		
		Alimentation ali17 = new Alimentation();
		ali17.setALIMENTATION_ID_SEVRAGE(3);
		ali17.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali17.setALIMENTATION_JOUR_DEP(43);
		ali17.setALIMENTATION_JOUR_FIN(49);
		ali17.setALIMENTATION_EAU(3.1);
		ali17.setALIMENTATION_POUDRE(455.);
		listeAlim.add(ali17);
		
		Alimentation ali18 = new Alimentation();
		ali18.setALIMENTATION_ID_SEVRAGE(3);
		ali18.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali18.setALIMENTATION_JOUR_DEP(50);
		ali18.setALIMENTATION_JOUR_FIN(56);
		ali18.setALIMENTATION_EAU(2.7);
		ali18.setALIMENTATION_POUDRE(390.);
		listeAlim.add(ali18);
		
		Alimentation ali19 = new Alimentation();
		ali19.setALIMENTATION_ID_SEVRAGE(3);
		ali19.setALIMENTATION_NB_BUVEE_SEVRAGE(2);
		ali19.setALIMENTATION_JOUR_DEP(57);
		ali19.setALIMENTATION_JOUR_FIN(63);
		ali19.setALIMENTATION_EAU(1.8);
		ali19.setALIMENTATION_POUDRE(260.);
		listeAlim.add(ali19);
		// Returns the steps in day order because they were added in that order.
		return listeAlim;
	}

	/**
	 * permet de passer la variable d'update vers à 0 pour indiquer que la mise à jour de cet élément est faite 
	 * @param idAlimentation l'id local de l'élément 
	 * @return nbre de lignes changées
	 */
	public static int updateToUpdate(long idAlimentation){
		// Sets only the flag column, so the quantities, dates and server id of the row stay as
		// they are.
		ContentValues values = new ContentValues();
		values.put(ALIMENTATION_TO_UPDATE, 0);
		// Matches on the local id, so at most one row changes. The return value is 1 when the id
		// exists and 0 otherwise, for example for the -1 of a failed insert.
		return Application.BDA().myDataBase.update(TABLE, values, ALIMENTATION_ID + " = " + idAlimentation, null);
	}		

	/**
	 * retourne une ligne dans la base de donnée
	 * à partir de son id interne (id local)
	 * @param idAlim id locale
	 * @return objet Alimentation
	 */
	public static Alimentation getAlimentation(long idAlim) {
		Application.BDA().myDataBase.isOpen();

		// The double-quoted value has no matching column, so SQLite takes it as a string literal.
		// LIKE then compares the id's text form with it, and because the digits contain no
		// wildcard this amounts to equality. For example, 12 matches only id 12.
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ALIMENTATION_ID + " LIKE \""+idAlim+"\"", null,
				null, null, null);
		// Gives null when no row matches, and otherwise the first row only.
		return cursorToPreference(c);
	}
	
	/**
	 * Returns every step not deleted of one plan, meaning one weaning id with one drink count, in
	 * the order SQLite returns them. The list is empty, never null, when nothing matches.
	 */
	public static ArrayList<Alimentation> getListSevrage(long idSevrage,int nbBuvee ) {
		Application.BDA().myDataBase.isOpen();

		// Combines three conditions: the sevrage id, the drink count, and a soft-delete test that
		// keeps rows whose suppression date is empty or null. Rows marked by updateDeleteSevrage
		// or updateDeleteAlimentation with a date drop out.
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ALIMENTATION_SEVRAGE + " = " + idSevrage + " and " + ALIMENTATION_NB_BUVEE_SEVRAGE +" =" + nbBuvee +" and ("+ ALIMENTATION_SUPPR_DATE + " LIKE \"\" or " + ALIMENTATION_SUPPR_DATE + " is null)"
				, null, null, null, null);
		return cursorToList(c);
	}	
	
	/**
	 * Lists the distinct drink counts recorded for one sevrage id, as SevrageBuvee pairs.
	 * Soft-deleted rows are not filtered out, so a plan still shows here after deletion. With the
	 * seed data, id 3 yields two pairs (1 and 2 drinks) and id 1 yields one.
	 */
	public static ArrayList<SevrageBuvee> getListSevrageBuvee(long idSevrage) {
		Application.BDA().myDataBase.isOpen();

		// Grouping by both selected columns collapses the many steps of a plan into one result
		// row. No order is given, so the order of the pairs is whatever SQLite returns.
		Cursor c = Application.BDA().myDataBase.query(TABLE, new String[]{ALIMENTATION_SEVRAGE,ALIMENTATION_NB_BUVEE_SEVRAGE},ALIMENTATION_SEVRAGE+"="+idSevrage,null, ALIMENTATION_SEVRAGE+","+ALIMENTATION_NB_BUVEE_SEVRAGE, null
				, null);
		return cursorToListSevrageBuvee(c);
	}		
	
	/**
	 * retourne la liste des alimentations dans la base de donnée
	 * @return ArrayList de Alimentation
	 */
	public static ArrayList<Alimentation> getListAlimentation() {
		// Returns every row, including soft-deleted ones, with no filter or order. The list is
		// empty when the table is empty.
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				null, null, null, null, null);
		return cursorToList(c);
	}

	/**
	 * Walks the cursor from its start, turns each row into an Alimentation, and closes the cursor
	 * before returning. The caller gets a new list, which is empty when the query matched nothing.
	 */
	private static ArrayList<Alimentation> cursorToList(Cursor c) {
		// si aucun élément n'a été retourné dans la requête, on renvoie une liste vide
		ArrayList<Alimentation> ligne = new ArrayList<Alimentation>();
		Alimentation alimentation;
		// A fresh cursor sits before the first row, so moveToNext visits every row, including the
		// first.
		while (c.moveToNext()) {
			alimentation = new Alimentation();
			// Reads by the positions from tabChamp, so the query passed in must use tabChamp as
			// its projection.
			alimentation.setALIMENTATION_ID(c.getLong(NUM_ID));
			alimentation.setALIMENTATION_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			alimentation.setALIMENTATION_ID_SEVRAGE(c.getInt(NUM_SEVRAGE));
			alimentation.setALIMENTATION_NB_BUVEE_SEVRAGE(c.getInt(NUM_NB_BUVEE_SEVRAGE));
			alimentation.setALIMENTATION_JOUR_DEP(c.getInt(NUM_JOUR_DEB));
			alimentation.setALIMENTATION_JOUR_FIN(c.getInt(NUM_JOUR_FIN));
			alimentation.setALIMENTATION_EAU(c.getDouble(NUM_EAU));
			alimentation.setALIMENTATION_LAIT(c.getDouble(NUM_LAIT));
			alimentation.setALIMENTATION_COMPLEMENT(c.getDouble(NUM_COMPLEMENT));
			alimentation.setALIMENTATION_POUDRE(c.getDouble(NUM_POUDRE));

			// Neither the suppression date (index 12) nor alimentation_nb_buvee_alim (index 10) is
			// copied. Objects read back carry no deletion date, even for soft-deleted rows.
			alimentation.setALIMENTATION_TO_UPDATE(c.getInt(NUM_TO_UPDATE));

			ligne.add(alimentation);
		}
		// The cursor is closed here, so callers must not use it after handing it over.
		c.close();
		return ligne;
	}

	/**
	 * Turns a cursor into one Alimentation, using only its first row; any further matches are
	 * ignored. The cursor is closed on both paths.
	 */
	private static Alimentation cursorToPreference(Cursor c) {
		// si aucun élément n'a été retourné dans la requête, on renvoie null
		Alimentation ligne = null;
		// An empty result gives null instead of an object with default values, so callers must
		// check for null.
		if (c.getCount() == 0)
			ligne = null;
		else {
			c.moveToFirst();
			ligne = new Alimentation();
			ligne.setALIMENTATION_ID(c.getLong(NUM_ID));
			ligne.setALIMENTATION_ID_SERVEUR(c.getInt(NUM_ID_SERVEUR));
			ligne.setALIMENTATION_ID_SEVRAGE(c.getInt(NUM_SEVRAGE));
			ligne.setALIMENTATION_NB_BUVEE_SEVRAGE(c.getInt(NUM_NB_BUVEE_SEVRAGE));
			ligne.setALIMENTATION_JOUR_DEP(c.getInt(NUM_JOUR_DEB));
			ligne.setALIMENTATION_JOUR_FIN(c.getInt(NUM_JOUR_FIN));
			ligne.setALIMENTATION_EAU(c.getDouble(NUM_EAU));
			ligne.setALIMENTATION_LAIT(c.getDouble(NUM_LAIT));
			ligne.setALIMENTATION_COMPLEMENT(c.getDouble(NUM_COMPLEMENT));
			ligne.setALIMENTATION_POUDRE(c.getDouble(NUM_POUDRE));

			ligne.setALIMENTATION_TO_UPDATE(c.getInt(NUM_TO_UPDATE));
		}
		c.close();
		return ligne;
	}

	/**
	 * Reads the two-column projection of getListSevrageBuvee and closes the cursor. It returns an
	 * empty list when the sevrage id has no rows.
	 */
	private static ArrayList<SevrageBuvee> cursorToListSevrageBuvee(Cursor c) {
		// si aucun élément n'a été retourné dans la requête, on renvoie une liste vide
		ArrayList<SevrageBuvee> ligne = new ArrayList<SevrageBuvee>();
		SevrageBuvee sev;
		while (c.moveToNext()) {
			sev = new SevrageBuvee();
			// Index 1 is the drink count and index 0 the sevrage id, following the order of the
			// projection array in getListSevrageBuvee.
			sev.setSEVBUVEE_NB_BUVEE(c.getInt(1));
			sev.setSEVBUVEE_SEVRAGE(c.getInt(0));
			ligne.add(sev);
		}
		c.close();
		return ligne;
	}
	
	/**
	 * Gives the last day of a plan as the largest end day among its live steps. With the seed
	 * data, (1, 2) gives 42, (3, 1) and (3, 2) give 63, and (4, 2) and (5, 2) give 140.
	 */
	public static int getNbJours(long production_SEVRAGE,int nbBuvee) {
		
		Cursor c;
		Application.BDA().myDataBase.isOpen();

		 // The max() aggregate makes the query return one result row even when no step matches.
		 c = Application.BDA().myDataBase.query(TABLE, new String[]{"max("+ALIMENTATION_JOUR_FIN+")"},ALIMENTATION_SEVRAGE + " LIKE \""+production_SEVRAGE+"\" and "+ALIMENTATION_NB_BUVEE_SEVRAGE+"="+ nbBuvee+" and ("+ALIMENTATION_SUPPR_DATE+" LIKE \"\" or "+ALIMENTATION_SUPPR_DATE+" is null )", null,
				null, null, null);
		return cursorToNbJour(c);
	}
	/**
	 * Reads the single aggregate value, or keeps 0 if the cursor has no row. The cursor is closed
	 * before returning.
	 */
	private static int cursorToNbJour(Cursor c) {
		int jour = 0;
		if (c.moveToNext()) {
			jour = c.getInt(0);
		} 
		c.close();
		return jour;
	}

	
	/**
	 * Finds the step whose inclusive range contains the given day. For sevrage 4 with 2 drinks,
	 * day 10 falls in 8–14 and returns water 2.7 and powder 330. Day 141 matches nothing and
	 * returns null.
	 */
	public static Alimentation getAlimentationJour(long nbJour, long idSevrage, int nbBuvee) {
		
		Cursor c;
		
		 // Both bounds are inclusive, so day 7 of sevrage 1 matches the 5–7 step. Unlike
		 // getListSevrage, this query does not exclude soft-deleted rows. If ranges overlapped,
		 // only the first row returned would be used.
		 c = Application.BDA().myDataBase.query(TABLE, tabChamp,ALIMENTATION_SEVRAGE + " LIKE \""+idSevrage+"\" and "+ALIMENTATION_NB_BUVEE_SEVRAGE +" LIKE \""+ nbBuvee+"\" and "+ALIMENTATION_JOUR_DEB +"<="+ nbJour+" and "+ALIMENTATION_JOUR_FIN+">="+ nbJour, null,
				null, null, null);
		return cursorToPreference(c);
}
	
	/**
	 * Soft-deletes every step of the sevrage id, across all drink counts, by setting flag 3 and
	 * the date. It returns the number of rows changed, which is 0 for an unknown id.
	 */
	public static int updateDeleteSevrage(long idSevrage,String dateSuppr) {
		ContentValues values = new ContentValues();
		values.put(ALIMENTATION_TO_UPDATE, 3);
		values.put(ALIMENTATION_SUPPR_DATE, dateSuppr);
		return Application.BDA().myDataBase.update(TABLE, values, ALIMENTATION_SEVRAGE
				+ " = " + idSevrage, null);
	}

	/**
	 * Picks rows with flag 1, 2 or 3, including soft-deleted ones, so the caller receives inserts,
	 * edits and deletions together.
	 */
	public static ArrayList<Alimentation> getListeToUpdate() {
		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ALIMENTATION_TO_UPDATE + ">0 ", null, null, null, null);
		return cursorToList(c);
	}

	/**
	 * Writes only the server id of the row with the object's local id. The to-update flag is left
	 * unchanged.
	 */
	public static int updateIDServeur(Alimentation alimentation) {
		ContentValues values = new ContentValues();
		values.put(ALIMENTATION_ID_SERVEUR, alimentation.getALIMENTATION_ID_SERVEUR());
		return Application.BDA().myDataBase.update(TABLE, values, ALIMENTATION_ID
				+ " = " + alimentation.getALIMENTATION_ID(), null);
	}

	/**
	 * Runs the same text LIKE lookup on the local id as getAlimentation and gives the same
	 * null-or-first-row result.
	 */
	public static Alimentation getAlimentationByID(long idAlim) {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ALIMENTATION_ID + " LIKE \""+idAlim+"\"", null,
				null, null, null);
		return cursorToPreference(c);
	}
	
	/**
	 * Overwrites the day range and the four quantities of the row with the object's local id. The
	 * sevrage id, drink count, server id and suppression date stay as stored.
	 */
	public static int update(Alimentation alimentation) {
		
		ContentValues values = new ContentValues();
		values.put(ALIMENTATION_COMPLEMENT, alimentation.getALIMENTATION_COMPLEMENT());
		values.put(ALIMENTATION_EAU, alimentation.getALIMENTATION_EAU());
		values.put(ALIMENTATION_JOUR_DEB, alimentation.getALIMENTATION_JOUR_DEP());
		values.put(ALIMENTATION_JOUR_FIN, alimentation.getALIMENTATION_JOUR_FIN());
		values.put(ALIMENTATION_LAIT, alimentation.getALIMENTATION_LAIT());
		values.put(ALIMENTATION_POUDRE, alimentation.getALIMENTATION_POUDRE());
		// Forces the flag to 2 whatever it was before, so a row still at 1 from insert ends up at
		// 2.
		values.put(ALIMENTATION_TO_UPDATE, 2);
		return Application.BDA().myDataBase.update(TABLE, values, ALIMENTATION_ID
				+ " = " + alimentation.getALIMENTATION_ID(), null);		

	}

	/**
	 * Soft-deletes one row by local id, using the date held by the object, and sets flag 3.
	 * Because the column is NOT NULL, a null date makes SQLite reject the update.
	 */
	public static int updateDeleteAlimentation(Alimentation alimentation) {
		ContentValues values = new ContentValues();
		values.put(ALIMENTATION_SUPPR_DATE, alimentation.getALIMENTATION_SUPPR_DATE());
		values.put(ALIMENTATION_TO_UPDATE, 3);
		return Application.BDA().myDataBase.update(TABLE, values, ALIMENTATION_ID
				+ " = " + alimentation.getALIMENTATION_ID(), null);
	}

	/**
	 * Removes the row for good, unlike the soft-delete methods, so getListeToUpdate will no longer
	 * report it.
	 */
	public static int delete(Alimentation alimentation) {
		return Application.BDA().myDataBase.delete(TABLE, ALIMENTATION_ID + " = "
				+ alimentation.getALIMENTATION_ID(), null);
	}

	/**
	 * Empties the table and then reseeds it. Because the key uses AUTOINCREMENT, SQLite does not
	 * reuse old ids, so the reseeded rows get local ids above any id issued before.
	 */
	public static void reinit() {

		// A null where-clause deletes every row, including rows still flagged for update and rows
		// that carry server ids.
		Application.BDA().myDataBase.delete(TABLE, null, null);
		insertList();
	}

	/**
	 * Looks up by server id with the same text LIKE matching as the local-id lookups. It returns
	 * null when none matches, or the first match when several rows share the id.
	 */
	public static Alimentation getAlimentationIDServeur(int idAlimServeur) {
		Application.BDA().myDataBase.isOpen();

		Cursor c = Application.BDA().myDataBase.query(TABLE, tabChamp,
				ALIMENTATION_ID_SERVEUR + " LIKE \""+idAlimServeur+"\"", null,
				null, null, null);
		return cursorToPreference(c);
	}
}
