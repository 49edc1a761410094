/*
 * A String-to-String HashMap whose put never stores null: a null or empty value is stored as ""
 * and a log line records the tag and key.
 */
package com.quanorix.android.game.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class HealthyHashMap extends HashMap<String, String> {

    private static final String TAG = HealthyHashMap.class.getSimpleName();

    private String mTag;

    public HealthyHashMap() {
        this(null);
    }

    /**
     * A null or empty tag is kept as "", so the log lines never print "null" for it.
     */
    public HealthyHashMap(String tag) {
        if (TextUtils.isEmpty(tag)) {
            mTag = "";
        } else {
            mTag = tag;
        }
    }

    @Override
    public String put(String key, String value) {
        if (value == null) {
            Log.w(TAG, "# WW: " + mTag + " " + key + " -> value is null");
            return super.put(key, "");
        } else if (value.length() == 0) {
            Log.v(TAG, "# VV: " + mTag + " " + key + " -> value is ''");
            return super.put(key, "");
        } else {
            return super.put(key, value);
        }
    }
}
