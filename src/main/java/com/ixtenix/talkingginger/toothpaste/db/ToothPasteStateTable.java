/*
 * Stores a single toothpaste state as a JSON string under the fixed key "state" in a key-value
 * table named "state" that is scoped by uid. putState serialises the state with Gson and writes
 * it; loadState reads the stored string together with the Boolean the parent get returns, passing
 * resetFlag through, and parses it back into a ToothPasteState.
 */
package com.ixtenix.talkingginger.toothpaste.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.db.KeyValueHashTable;
import com.ixtenix.talkingginger.toothpaste.ToothPasteState;

import org.springframework.util.Assert;

public class ToothPasteStateTable extends KeyValueHashTable {

    private static final String TAG = ToothPasteStateTable.class.getName();

    private static final String TABLE_NAME = "state";

    private static final String KEY_STATE = "state";

    public ToothPasteStateTable(String uid) {
        super(TABLE_NAME, uid);
    }

    public void putState(SQLiteDatabase database,ToothPasteState state) {
        Gson gson = new Gson();
        String json = gson.toJson(state);
        // Spring's Assert.hasText throws IllegalArgumentException on a null, empty or blank
        // string, so such text never reaches the table.
        Assert.hasText(json);
        put(database,KEY_STATE, json);
        Logger.debug(TAG, "State saved; %s", state);
    }

    public Pair<ToothPasteState, Boolean> loadState(SQLiteDatabase database,final boolean resetFlag) {
        Pair<String, Boolean> pair = super.get(database,KEY_STATE, resetFlag);
        Gson gson = new Gson();
        ToothPasteState state = null;
        // Null is returned both when no row exists and when the stored text fails to parse, so
        // callers cannot tell these two cases apart.
        if (pair == null) {
            return null;
        } else {
            try {
                state = gson.fromJson(pair.first, ToothPasteState.class);
            } catch (JsonSyntaxException e) {
                Logger.error(TAG, "State is not parsable", e);
                return null;
            }
            return new Pair<>(state, pair.second);
        }
    }

}
