/*
 * Reports whether a string parses as a JSON object using org.json.
 */
package com.quanorix.android.game.core.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonChecker {

    private static final String TAG = JsonChecker.class.getSimpleName();

    public static boolean isJsonString(String jsonString) {
        // Null and empty strings return false without being parsed.
        if(TextUtils.isEmpty(jsonString)){
            return false;
        }
        try {
            // The parsed object is discarded; only whether parsing succeeds matters. A JSON array
            // such as "[1]" also throws here and yields false.
            new JSONObject(jsonString);
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

}
