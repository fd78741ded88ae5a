package com.sylavan.base;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Creates the application database and fills it with its initial data.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "data";

	/**
	 * Shared handle that every BDA class uses through Application.BDA(). It must be opened before
	 * any of them run.
	 */
	public SQLiteDatabase myDataBase;

	private final Context _context;

	private String _searchToken;

	/**
	 * Process-wide singleton that keeps the Context from the first call.
	 */
	private static DataBaseHelper _dbHelper;

	public DataBaseHelper(Context context) {

		// Version 1 with an empty onUpgrade: raising the version will not change tables in an
		// existing database.
		super(context, DB_NAME, null, 1);
		this._context = context;
		this._searchToken = "";
	}

	public static DataBaseHelper getInstance(Context c) {
		if (DataBaseHelper._dbHelper == null) {
			DataBaseHelper._dbHelper = new DataBaseHelper(c);
		}
		return DataBaseHelper._dbHelper;
	}

	/* Public Methods */

	public String getLastSearchToken() {
		return this._searchToken;
	}

	/**
	 * Creates the database if it does not exist yet and fills it with its
	 * initial data.
	 * */
	public void createDataBase() throws IOException {

		// The database is created and seeded only when no file exists yet at the context's database path.
		boolean dbExist = this.checkDataBase();
		if (!dbExist) {
			// Creates the database and its tables through onCreate
			this.getReadableDatabase();
			try {
				this.copyDataBase();
			} catch (IOException e) {
				// The IOException is turned into an Error, which stops the app instead of leaving
				// a database with tables but no initial data.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Opens the database.
	 * 
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = this._context.getDatabasePath(DataBaseHelper.DB_NAME).getPath();
		this.myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	// Check that the database exists at the context's database path
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = this._context.getDatabasePath(DataBaseHelper.DB_NAME).getPath();
			// Opening read-only fails with SQLiteException when the file is missing, and that
			// failure is what marks the database as absent.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB == null ? false : true;
	}

	/**
	 * Opens the database if needed and inserts the initial data of each table.
	 * */
	private void copyDataBase() throws IOException {

		boolean isopen = true;
		// The seed methods write through myDataBase, so it is opened here if it is not open
		// already.
		if ((this.myDataBase == null) || !this.myDataBase.isOpen()) {
			isopen = false;
		}
		if (!isopen) {
			this.openDataBase();
		}
		// Fills the account, productions, weanings, feeds, parameters and preparation tables with
		// their initial rows. Any table not listed here starts empty.
		CompteBDA.initCompte();
		ProductionBDA.insertList();
		SevrageBDA.insertList();
		AlimentationBDA.insertList();
		ParametreBDA.initPARAM();
		ProducPrepaBDA.insertList();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CompteBDA.CREATE_TABLE);
		db.execSQL(ParametreBDA.CREATE_TABLE);
		db.execSQL(ProductionBDA.CREATE_TABLE);
		db.execSQL(SevrageBDA.CREATE_TABLE);
		db.execSQL(AlimentationBDA.CREATE_TABLE);
		db.execSQL(AnimalBDA.CREATE_TABLE);
		db.execSQL(RemarqueBDA.CREATE_TABLE);
		db.execSQL(ProducPrepaBDA.CREATE_TABLE);
		db.execSQL(MailDestinataireBDA.CREATE_TABLE);
		db.execSQL(DonneeBDA.CREATE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
