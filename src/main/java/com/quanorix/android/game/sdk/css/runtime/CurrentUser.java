package com.quanorix.android.game.sdk.css.runtime;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * Runtime: UserId associated resource configuration.
 */
public class CurrentUser {

    private static final String TAG = CurrentUser.class.getSimpleName();

    /**
     * Every value is stored as a String; ints are turned into text by put(int, int).
     */
    private SparseArray<String> mMap;

    private CurrentUser() {
        mMap = new SparseArray<>();
    }

    /**
     * Default key: Access token.
     */
    public static final int ACCESS_TOKEN = 1;

    /**
     * Default key: Server ID.
     */
    public static final int SERVER_ID = 2;

    /**
     * Default key: Role name.
     */
    public static final int ROLE_NAME = 3;

    /**
     * Default key: Role ID.
     */
    public static final int ROLE_ID = 4;

    /**
     * Return the shared instance of {@link CurrentUser}.
     *
     * @return The shared {@link CurrentUser}.
     */
    public static CurrentUser getInstance() {
        // The holder class is initialised lazily and thread-safely by the class loader on first
        // call.
        return CurrentUserHolder.INSTANCE;
    }

    /**
     * Add an integer to shared-memory.
     *
     * @param keyId: Resource id.
     * @param value: Int value.
     */
    public void put(int keyId, int value) {
        // All reads and writes lock on this instance, so the SparseArray is never touched by two
        // threads at once.
        synchronized (this) {
            mMap.put(keyId, "" + value);
        }
    }

    /**
     * Add string to shared-memory.
     *
     * @param keyId: Resource id.
     * @param value: String value.
     */
    public void put(int keyId, String value) {
        synchronized (this) {
            // A null or empty value is stored as "", so get returns "" for it and null only for
            // keys never put.
            if (TextUtils.isEmpty(value)) {
                mMap.put(keyId, "");
            } else {
                mMap.put(keyId, value);
            }
        }
    }

    /**
     * Query string from the shared-memory.
     *
     * @param keyId Resource id.
     * @return If the key exists, then return the string value; or, return null.
     */
    public String get(int keyId) {
        synchronized (this) {
            return mMap.get(keyId);
        }
    }

    /**
     * Never returns null; a missing or empty token becomes "".
     */
    public String getAccessToken() {
        String accessToken = get(ACCESS_TOKEN);
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        }
        return "";
    }

    private static class CurrentUserHolder {
        private static final CurrentUser INSTANCE = new CurrentUser();
    }
}
