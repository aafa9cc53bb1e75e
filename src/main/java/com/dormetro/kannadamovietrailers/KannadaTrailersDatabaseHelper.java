/*
 * Creates the on-device SQLite database that holds the Favorites table read and written by
 * FavoritesDBAdapter. The table has an autoincrement _id plus text fid and ftitle columns.
 */
package com.dormetro.kannadamovietrailers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KannadaTrailersDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "KannadaMovieTrailers.db";
    private static final int DATABASE_VERSION = 1; // Database Version
    private static final String FTABLE_NAME = "Favorites";

    // SQL statement of the favorites table creation
    private static final String CREATE_FTABLE = "CREATE TABLE " + FTABLE_NAME + " (_id integer primary key autoincrement, " +
            "fid TEXT, " +
            "ftitle TEXT)";

    private static final String DROP_FTABLE = "DROP TABLE IF EXISTS " + FTABLE_NAME;

    public KannadaTrailersDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not exist yet.
        db.execSQL(CREATE_FTABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change the table is dropped and rebuilt, so every stored favourite is
        // lost on upgrade.
        db.execSQL(DROP_FTABLE);
        onCreate(db);
    }
}
