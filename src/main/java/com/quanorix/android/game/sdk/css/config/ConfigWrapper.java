package com.quanorix.android.game.sdk.css.config;

import android.util.SparseArray;

/**
 * The customer service's settings as ModuleManager.setConfig stores them: 1 app id,
 * 2 platform id, 3 app key, 4 whether the SDK's own UI is used.
 */
public class ConfigWrapper {

    public static final int APP_ID = 1;
    public static final int PLATFORM_ID = 2;
    public static final int APP_KEY = 3;
    public static final int USE_JK_CSS_UI = 4;

    /**
     * Keyed by the int ids above. Every put and get locks this instance.
     */
    private final SparseArray<Object> mMap = new SparseArray<>();

    private ConfigWrapper() {
    }

    public static ConfigWrapper getInstance() {
        return Holder.INSTANCE;
    }

    public void put(int keyId, Object value) {
        synchronized (this) {
            mMap.put(keyId, value);
        }
    }

    private Object get(int keyId) {
        synchronized (this) {
            return mMap.get(keyId);
        }
    }

    private String getString(int keyId) {
        Object value = get(keyId);
        // A missing value reads as "", and any other value as its String.valueOf form: 12345
        // becomes "12345".
        return value == null ? "" : String.valueOf(value);
    }

    public String getAppId() {
        return getString(APP_ID);
    }

    public String getPlatformId() {
        return getString(PLATFORM_ID);
    }

    public String getAppKey() {
        return getString(APP_KEY);
    }

    /** With its own UI the SDK reads the server's {code, message, data} answers itself. */
    public boolean useJkCssUI() {
        Object value = get(USE_JK_CSS_UI);
        // Only a stored Boolean true counts; a missing value or the string "true" gives false.
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static class Holder {
        private static final ConfigWrapper INSTANCE = new ConfigWrapper();
    }
}
