// Stands in for the database helper of the barcode scanner app the code carried (not served by any
// registry): one SQLite database holding the app's tables (applite, action, app_message, as
// storage/ActionSetStore and storage/AppMessageStore use them) and the scan history.
package com.google.zxing.client.android.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "applite.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_HISTORY = "history";
    static final String ID_COL = "id";
    static final String TEXT_COL = "text";
    static final String FORMAT_COL = "format";
    static final String TIMESTAMP_COL = "timestamp";
    static final String DETAILS_COL = "details";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Unlike the zxing Android app, whose history table also stores each scan's display text,
        // this table has no display column.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TEXT_COL + " TEXT, " + FORMAT_COL + " TEXT, "
                + TIMESTAMP_COL + " INTEGER, " + DETAILS_COL + " TEXT)");
        // The zxing helper creates only the history table; this one also creates the other tables
        // in the same database.
        db.execSQL("CREATE TABLE applite (id INTEGER PRIMARY KEY AUTOINCREMENT, applite_id INTEGER, "
                + "title TEXT, store_title TEXT, description TEXT, version INTEGER, layout_design TEXT, "
                + "theme TEXT, category TEXT, labels TEXT, logo_url TEXT, background_url TEXT, "
                + "shared_pref TEXT, security_pref TEXT, organization_id INTEGER, created_date INTEGER, "
                + "updated_date INTEGER, settings TEXT, datasource TEXT)");
        db.execSQL("CREATE TABLE action (id INTEGER PRIMARY KEY AUTOINCREMENT, action_id INTEGER, "
                + "parent_id INTEGER, applite_id INTEGER, title TEXT, description TEXT, type TEXT, "
                + "data TEXT, logo_url TEXT, background_url TEXT, shared_pref TEXT, security_pref TEXT, "
                + "created_date INTEGER, updated_date INTEGER, settings TEXT, list_index INTEGER)");
        db.execSQL("CREATE TABLE app_message (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "servermessageid INTEGER, applite_id INTEGER, title TEXT, applite_title TEXT, "
                + "content TEXT, contentformat TEXT, status TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS applite");
        db.execSQL("DROP TABLE IF EXISTS action");
        db.execSQL("DROP TABLE IF EXISTS app_message");
        onCreate(db);
    }
}
