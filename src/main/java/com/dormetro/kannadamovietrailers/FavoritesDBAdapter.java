package com.dormetro.kannadamovietrailers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wrapper over the Favorites table. open() must be called first, because fdb stays null until
 * then.
 */
public class FavoritesDBAdapter {

    public static final String KEY_FID = "fid"; //database column
    public static final String KEY_FTITLE = "ftitle"; //database column
    public static final String KEY_FROWID = "_id"; //database column with autoincrement
    private static final String FTABLE_NAME = "Favorites"; //table name
    private Context context; //database context
    private SQLiteDatabase fdb; // database object
    private KannadaTrailersDatabaseHelper fdbHelper; // database helper object

    public FavoritesDBAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Returns this so open can be chained. The helper creates the table on first access.
     */
    public FavoritesDBAdapter open() throws SQLException
    {
        fdbHelper = new KannadaTrailersDatabaseHelper(context);
        fdb = fdbHelper.getWritableDatabase();
        return this;
    }
    public void close()
    {
        fdbHelper.close();
    }

    private ContentValues createContentValues(String fid, String ftitle)
    {
        ContentValues cvalues = new ContentValues(); //take content values object
        cvalues.put(KEY_FID, fid); //put values
        cvalues.put(KEY_FTITLE, ftitle); //put values
        return cvalues; // return content values
    }

    /**
     * Returns the new row id, or -1 if SQLite fails to insert. fid has no unique constraint, so
     * the same video can be stored twice.
     */
    public long insertFavorite(String fid, String ftitle)
    {
        ContentValues initialValues = createContentValues(fid, ftitle);
        return fdb.insert(FTABLE_NAME, null, initialValues);
    }

    /**
     * Deletes only the rows whose fid equals the argument. Returns true if at least one row was
     * removed.
     */
    public boolean deleteFavorite(String fid) { return fdb.delete(FTABLE_NAME, KEY_FID + " = ?", new String[]{fid}) > 0; }

    //brings all the records
    public Cursor fetchAllFavorites()
    {
        // Column order matters, since callers read by index. Ascending _id is the order in which
        // rows were inserted.
        return fdb.query(FTABLE_NAME, new String[]{KEY_FROWID, KEY_FID, KEY_FTITLE}, null, null, null, null, KEY_FROWID + " COLLATE NOCASE ASC");
    }
    public Cursor fetchIDFavorite(String fid) { return fdb.query(FTABLE_NAME, new String[]{KEY_FROWID, KEY_FID, KEY_FTITLE}, KEY_FID + " LIKE ?", new String[]{"%" + fid + "%"}, null, null, KEY_FID + " COLLATE NOCASE ASC"); }

    public Cursor fetchFavorite(long frowid) throws SQLException
    {
        // frowid is a long, so only digits reach the SQL text. moveToFirst leaves an empty result
        // past the end.
        Cursor cursor = fdb.query(true, FTABLE_NAME, new String[]{KEY_FROWID, KEY_FID, KEY_FTITLE}, KEY_FROWID + "=" + frowid, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchIDFavorites(String fid) throws SQLException
    {
        // Substring match: the % wildcards match any fid containing the argument. Duplicate rows
        // are collapsed by distinct.
        Cursor cursor = fdb.query(true, FTABLE_NAME, new String[]{KEY_FROWID, KEY_FID, KEY_FTITLE}, KEY_FID + " LIKE ?", new String[]{"%" + fid + "%"}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
}
