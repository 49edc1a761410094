/*
 * Stores the VCA account and the add-on stock as two text values under fixed keys in the key-value
 * table named state, scoped by the tavern id passed to the constructor. The account is saved as
 * Gson JSON and the stock as a comma-joined string. Each load reverses its conversion and returns
 * the result paired with the Boolean that get() returns, or null when get() returns null.
 */
package com.ixtenix.talkingfriends.vca.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.db.KeyValueHashTable;
import com.ixtenix.talkingfriends.vca.AddOnStock;
import com.ixtenix.talkingfriends.vca.VcaAccount;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.StringUtils;

public class VcaStateTable extends KeyValueHashTable {

    private static final String TAG = VcaStateTable.class.getName();

    private static final String TABLE_NAME = "state";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ADD_ONS_STOCK = "stock";

    public VcaStateTable(String tavernId) {
        super(TABLE_NAME, tavernId);
    }

    public void putAccount(final SQLiteDatabase db, final VcaAccount account) {
        String json = new Gson().toJson(account);
        // Rejects a serialisation with no text before it can overwrite the saved account.
        Preconditions.hasText(json);
        put(db, KEY_ACCOUNT, json);
        Logger.debug(TAG, "VCA account saved; " + account);
    }

    public void putStock(final SQLiteDatabase db, final AddOnStock stock) {
        // Items are joined with commas here and split on commas in loadStock, so an item that
        // itself contains a comma comes back as two.
        put(db, KEY_ADD_ONS_STOCK, StringUtils.collectionToCommaDelimitedString(stock));
        Logger.debug(TAG, "Add-on stock saved; " + stock);
    }

    public Pair<VcaAccount, Boolean> loadAccount(final SQLiteDatabase db, final boolean restore) {
        Pair<String, Boolean> raw = get(db, KEY_ACCOUNT, restore);
        if (raw == null) {
            return null;
        }

        String json = raw.first;
        try { // map accounts stored with obfuscated keys to the current field names
            JSONObject jsonObject = new JSONObject(json);
            // When key a is present, the five values a to e are copied under the field names Gson
            // reads, as int or boolean. A missing key or a wrong type throws JSONException, which
            // is logged and leaves json unchanged for Gson.
            if (jsonObject.has("a")) {
                jsonObject.put("balance", jsonObject.getInt("a"));
                jsonObject.put("totalPurchased", jsonObject.getInt("b"));
                jsonObject.put("facebookLikeRewarded", jsonObject.getBoolean("c"));
                jsonObject.put("newsletterRewarded", jsonObject.getBoolean("d"));
                jsonObject.put("pushRewarded", jsonObject.getBoolean("e"));
                json = jsonObject.toString();
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Obfuscated VCA account is not parsable", e);
        }

        VcaAccount account;
        try {
            // A Gson parse error returns null, the same as no stored value, so callers cannot tell
            // the two apart.
            account = new Gson().fromJson(json, VcaAccount.class);
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "VCA account is not parsable", e);
            return null;
        }

        return new Pair<>(account, raw.second);
    }

    public Pair<AddOnStock, Boolean> loadStock(final SQLiteDatabase db, final boolean restore) {
        Pair<String, Boolean> raw = get(db, KEY_ADD_ONS_STOCK, restore);
        if (raw == null) {
            return null;
        }

        // The stock is rebuilt from the split strings in stored order.
        String[] array = StringUtils.commaDelimitedListToStringArray(raw.first);
        AddOnStock stock = new AddOnStock(array);
        return new Pair<>(stock, raw.second);
    }

}
