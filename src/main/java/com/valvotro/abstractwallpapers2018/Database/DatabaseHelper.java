/*
 * Keeps one SQLite database of wallpaper URLs open through a lazily built singleton helper and a
 * static SQLiteDatabase handle shared by every instance. Constructing the helper opens the
 * writable database. On first use SQLiteOpenHelper then calls onCreate to build the table, and
 * when the version rises it calls onUpgrade to drop and rebuild it. Insert_ImageUrls, GetUrl and
 * GetAllUrls serialize on the dbLock monitor and use that shared handle, so the constructor or
 * getInstance must run before them. close releases the handle and clears the singleton so the next
 * getInstance reopens it.
 */
package com.valvotro.abstractwallpapers2018.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;

/**
 * Controlling centre for the database
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private final Context myContext;
	/**
	 * Monitor for database work; as a string literal it is interned, so the separate "dblock"
	 * literal in ProjectMethods.Execute_rawQuery names the same object.
	 */
	static String dbLock = "dblock";
	private static DatabaseHelper mInstance = null;


	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "3DAbstractWallpapers";
	// Creating a single object of Database
	public static SQLiteDatabase db = null;

	public DatabaseHelper(Context context)
	{
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Overwrites the shared static handle, replacing one opened by any earlier instance; this
		// first writable open is what triggers onCreate or onUpgrade.
		db = getMyWritableDatabase();

	}

	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
	                       int version)
	{
		super(context, name, factory, version);
		myContext = context;

	}

	public static DatabaseHelper getInstance(Context ctx)
	{
		if (mInstance == null)
		{
			mInstance = new DatabaseHelper(ctx);
		}
		return mInstance;
	}

	// Database object method
	public SQLiteDatabase getMyWritableDatabase()
	{
		// Reopens when close() ran or the handle was closed elsewhere; while the helper's
		// connection is open, getWritableDatabase hands back that same connection.
		if (db == null || !db.isOpen())
		{
			db = this.getWritableDatabase();
		}

		return db;
	}

	@Override
	public void close()
	{

		super.close();
		// mInstance is reset only inside this check, so the singleton is rebuilt on the next
		// getInstance only when a handle had been open.
		if (db != null)
		{
			db.close();
			db = null;
			mInstance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			CreateAllTables(db);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			// Every stored row is lost on a version bump, because the table is dropped before
			// being created again empty.
			DropAllTables(db);
			CreateAllTables(db);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void CreateAllTables(SQLiteDatabase db)
	{
		try
		{
			// Creating urls table
			db.execSQL(InfDbSpecs.STR_CREATE_TABLE_URLS);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void DropAllTables(SQLiteDatabase db)
	{
		try
		{
			// Dropping urls table
			db.execSQL("DROP TABLE IF EXISTS " + InfDbSpecs.Table_Urls);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*------------------------------------------------------------
	| INSERT Method(Image urls)          |
	------------------------------------------------------------*/
	public boolean Insert_ImageUrls(String MediumImageUrl, String SDImageUrl, String LargeImageUrl)
	{
		boolean status = false;
		synchronized (dbLock)
		{
			try
			{
				final ContentValues cv = new ContentValues();
				cv.put(InfDbSpecs.MediumImageUrl, MediumImageUrl);
				cv.put(InfDbSpecs.SDImageUrl, SDImageUrl);
				cv.put(InfDbSpecs.LargeImageUrl, LargeImageUrl);
				int init = 0;
				try
				{

					// LargeImageUrl is declared COLLATE NOCASE, so a URL differing only in letter
					// case matches and updates the existing row instead of adding one; all three
					// columns are overwritten.
					init =
							db.update(InfDbSpecs.Table_Urls, cv, InfDbSpecs.LargeImageUrl + "=?  ",
									new String[]{LargeImageUrl});
					status = true;
				} catch (Exception e)
				{
					status = false;
					e.printStackTrace();
				}
				// Zero rows updated, or an update that threw and left init at 0, leads to
				// inserting the same values as a new row.
				if (init == 0)
				{
					db.insert(InfDbSpecs.Table_Urls, null, cv);
					status = true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return status;
	}

	public void DeleteUrlFromFavourite(String LargeImageUrl)
	{
		try
		{
			// sqlEscapeString wraps the value in single quotes and doubles inner quotes, e.g. it's
			// becomes 'it''s'; a null argument becomes the text null through String.valueOf.
			db.execSQL("DELETE FROM " + InfDbSpecs.Table_Urls
					+ " Where " + InfDbSpecs.LargeImageUrl + " = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(LargeImageUrl)));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Cursor GetAllUrls()
	{
		synchronized (dbLock)
		{

			// The cursor is null if the query threw; otherwise the caller owns it and must close
			// it.
			Cursor cursor =
					ProjectMethods.Execute_rawQuery(
							"SELECT * FROM " + InfDbSpecs.Table_Urls, db
					);
			return cursor;
		}
	}

	public Cursor GetUrl(String LargeImageUrl)
	{
		synchronized (dbLock)
		{

			Cursor cursor =
					ProjectMethods.Execute_rawQuery(
							"SELECT * FROM " + InfDbSpecs.Table_Urls + " Where "
									+ InfDbSpecs.LargeImageUrl + " = "
									+ DatabaseUtils.sqlEscapeString(String.valueOf(LargeImageUrl)), db
					);
			return cursor;
		}
	}



	/*------------------------------------------------------------
	| DELETE Method(all rows)          |
	------------------------------------------------------------*/
	public void Delete_AllUrls(SQLiteDatabase mdatabase)
	{
		try
		{
			// Uses the database passed in rather than the shared handle, and empties the table
			// without dropping it.
			mdatabase.execSQL("DELETE FROM " + InfDbSpecs.Table_Urls);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
