/*
 * Serves one lazily created shared provider whose concrete type is ChinaAdProvider; the base
 * methods here do nothing or return null, so behaviour comes from subclass overrides.
 */
package com.ixtenix.inventory.adapters;

import android.content.Context;

import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.inventory.bridge.ChinaAdProvider;

public class BaseProvider {

    /**
     * Keys read from a placement map by the ad adapters.
     */
    public static final String APP_ID_KEY = "appId";
    public static final String PLACEMENT_ID_KEY = "placement";

    protected static BaseProvider instance = null;

    protected BaseProvider() {
    }

    public static BaseProvider getInstance() {
        if (instance == null) {
            instance = new ChinaAdProvider();
        }
        return instance;
    }

    public void initializeProviders(Inventory inventory) {
    }

    public void exit(Context context) {
    }

    public Object getRewarded() {
        return null;
    }

}
