/*
 * SQLite database vca.db at schema version 2, holding a single key-value state table scoped by the
 * tavern id given to the constructor.
 */
package com.ixtenix.talkingfriends.vca.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.db.DatabaseSupport;

public class VcaDatabase extends DatabaseSupport {

    private static final String TAG = VcaDatabase.class.getName();

    private static final String DATABASE_NAME = "vca.db";
    private static final int DATABASE_VERSION = 2;

    private final VcaStateTable stateTable;

    public VcaDatabase(final Context context, String tavernId) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        // One table object per database, bound to the tavern id. onCreate and getStateTable both
        // use this same instance.
        stateTable = new VcaStateTable(tavernId);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Logger.debug(TAG, "Creating database version=" + DATABASE_VERSION);
        // A new database gets only the state table, created through that shared table object.
        stateTable.createTable(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public VcaStateTable getStateTable() {
        return stateTable;
    }

}
