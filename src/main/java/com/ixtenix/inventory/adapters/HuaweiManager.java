/*
 * Provides one lazily created shared manager; the banner adapters call initialize with their
 * activity and the app id from their placement map during setup.
 */
package com.ixtenix.inventory.adapters;

import android.app.Activity;

public class HuaweiManager {
    private static HuaweiManager instance;
    private static boolean initialized;

    private HuaweiManager() {
    }

    public static HuaweiManager getInstance() {
        if (instance == null) {
            instance = new HuaweiManager();
        }
        return instance;
    }

    public void initialize(Activity activity, String apIdKey) {

    }
    public String generateId(){
        return "";
    }

}
