package com.ixtenix.talkingfriends.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A table of text values by key, each stored with a hash of the owner id, key and value, so that a
 * value changed outside the app (or copied from another owner) is told apart when read.
 */
public abstract class KeyValueHashTable {
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";
    private static final String COLUMN_HASH = "hash";

    private final String tableName;
    private final String ownerId;

    protected KeyValueHashTable(String tableName, String ownerId) {
        this.tableName = tableName;
        this.ownerId = ownerId;
    }

    public void createTable(SQLiteDatabase db) {
        // key is the primary key, so there is one row per key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                + COLUMN_VALUE + " TEXT, " + COLUMN_HASH + " TEXT)");
    }

    protected void put(SQLiteDatabase db, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        values.put(COLUMN_HASH, hash(key, value));
        // CONFLICT_REPLACE overwrites an existing row with the new value and its new hash.
        db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored value, paired with whether its hash matches (always true when verifyHash is
     * false); null when nothing is stored under the key.
     */
    protected Pair<String, Boolean> get(SQLiteDatabase db, String key, boolean verifyHash) {
        try (Cursor cursor = db.query(tableName, new String[] {COLUMN_VALUE, COLUMN_HASH},
                COLUMN_KEY + " = ?", new String[] {key}, null, null, null)) {
            // No row gives null, not a Pair, so callers must check before reading first.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String value = cursor.getString(0);
            // A value changed without its hash, or a row from another ownerId, fails this; with
            // verifyHash false it still reads as valid.
            boolean valid = !verifyHash || hash(key, value).equals(cursor.getString(1));
            return new Pair<>(value, valid);
        }
    }

    private String hash(String key, String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The newlines keep ("ab", "c") and ("a", "bc") apart, as long as key holds no
            // newline.
            byte[] bytes = digest.digest((ownerId + '\n' + key + '\n' + value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Two lowercase hex digits per byte: 64 characters for SHA-256's 32 bytes.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
