package com.ixtenix.talkingfriends.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An app database that runs each piece of work in one transaction: it commits when the work
 * returns and rolls back when it throws.
 */
public abstract class DatabaseSupport extends SQLiteOpenHelper {

    public interface TransactionCallback<T, E extends Exception> {
        T execute(SQLiteDatabase db) throws E;
    }

    public DatabaseSupport(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Synchronized on the helper, so one transaction runs at a time per instance.
     */
    public synchronized <T, E extends Exception> T executeInTransaction(TransactionCallback<T, E> callback) throws E {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            T result = callback.execute(db);
            // Reached only when the callback returns; an exception skips it, so endTransaction
            // rolls back and the exception reaches the caller.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
