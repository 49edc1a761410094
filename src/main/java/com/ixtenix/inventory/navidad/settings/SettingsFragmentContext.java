package com.ixtenix.inventory.navidad.settings;

import org.json.JSONObject;

/**
 * Wraps the JSON section that a settings screen displays; it may be null.
 */
public class SettingsFragmentContext {

    private JSONObject jsonObject = null;

    public SettingsFragmentContext(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
