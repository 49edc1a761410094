/*
 * Opens an SQLite database named toothpaste.db at schema version 2 through DatabaseSupport and
 * owns one state table bound to the given uid; when the database is first created, onCreate asks
 * that table to build its schema, and callers reach the same table instance through getStateTable.
 */
package com.ixtenix.talkingginger.toothpaste.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.db.DatabaseSupport;

public class ToothPasteDatabase extends DatabaseSupport {

    private static final String TAG = ToothPasteDatabase.class.getName();
    private static final String DATABASE_NAME = "toothpaste.db";
    private static final int DATABASE_VERSION = 2;

    private final ToothPasteStateTable stateTable;

    public ToothPasteDatabase(Context context, String uid) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        stateTable = new ToothPasteStateTable(uid);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "Creating database version=%s", DATABASE_VERSION);
        stateTable.createTable(db);
    }

    public ToothPasteStateTable getStateTable() {
        return stateTable;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
