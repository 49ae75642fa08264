/*
 * Stores translation history in a single SQLite table and exposes insert, delete and query
 * operations over it. Callers create a DBHelper, call open before any other method so that mDb
 * exists, and call close when done. The nested SQLiteOpenHelper subclass creates the table the
 * first time the database is opened and rebuilds it when the version number differs. fetchAllRows
 * returns a Cursor over every row in the order the caller passes.
 */
package com.evlavan.GGTranslate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlavan.GGTranslate.utils.Logger;

public class DBHelper {
    // Tag
    private static final String LOG_TAG1 = "DBHelper";
    private static final String LOG_TAG2 = "SmartTranslator";

    // DataBase Name and Version
    private static final String DATABASE_NAME = "GGTranslate.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table on the next open, which
     * erases all saved history.
     */
    private static final int DATABASE_VERSION = 5;

    // Field Name
    public static final String KEY_ROWID = "_id";
    /**
     * These names are used in ContentValues and in queries and must match the columns in
     * DATABASE_CREATE.
     */
    public static final String KEY_FROMTEXT = "fromText";
    public static final String KEY_TOTEXT = "toText";
    public static final String KEY_SELECTLANG = "selectLang";
    public static final String KEY_PROCDATE = "procDate";

    private static final String DATABASE_TABLE = "tb_translate";

    // Table Create Statement
    private static final String DATABASE_CREATE =
            "create table tb_translate(_id integer primary key autoincrement, "
                    + "toText text not null, fromText text not null,"
                    + "selectLang text not null,procDate text not null);";

    private final Context mCtx;

    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            Logger.d(LOG_TAG1, LOG_TAG2, "GGTranslate.db DATABASE helper object create");

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
            Logger.d(LOG_TAG1, LOG_TAG2, "tb_translate CREATE TABLE completed");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.d(LOG_TAG1, LOG_TAG2, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS tb_translate");
            // Recreates the table, empty, with the current schema.
            onCreate(db);
        }
    }

    public DBHelper(Context ctx) {
        this.mCtx = ctx;
    }

    public void open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // getWritableDatabase runs onCreate or onUpgrade as needed before returning, and throws if
        // the database cannot be opened.
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database it handed out; call this only after open,
        // since mDbHelper is set there.
        mDbHelper.close();
    }


    public long insertRow(String fromText, String toText, String selectLang, String procDate) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_FROMTEXT, fromText);
        initialValues.put(KEY_TOTEXT,toText);
        initialValues.put(KEY_SELECTLANG,selectLang);
        initialValues.put(KEY_PROCDATE,procDate);

        // Returns the new row's _id, or -1 if the insert fails.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public void deleteRow(long rowId) {
        // rowId is a long, so concatenating it gives a where clause such as "_id=42".
        mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null);
    }

    public void deleteAll() {
        // A null where clause removes every row.
        mDb.delete(DATABASE_TABLE, null, null);
    }

    /**
     * orderBys is the ORDER BY clause without those words, for example "procDate DESC"; null
     * leaves the order unspecified. The caller owns the returned Cursor and must close it.
     */
    public Cursor fetchAllRows(String orderBys) {
        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID,
                        KEY_FROMTEXT, KEY_TOTEXT, KEY_SELECTLANG, KEY_PROCDATE}, null, null, null,
                null, orderBys);
    }
}
