package com.ixtenix.inventory.navidad.settings;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the JSON section that a settings screen displays; it may be null.
 */
public class SettingsFragmentContext {

    private static final String JSON_KEY = "JSON_KEY";

    private JSONObject jsonObject = null;

    public SettingsFragmentContext(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * The JSON as a screen's arguments, which the system keeps when it recreates the screen through
     * its no-arg constructor.
     */
    public Bundle toArguments() {
        Bundle arguments = new Bundle();
        arguments.putString(JSON_KEY, jsonObject.toString());
        return arguments;
    }

    /** The context that {@link #toArguments()} kept. */
    public static SettingsFragmentContext fromArguments(Bundle arguments) throws JSONException {
        return new SettingsFragmentContext(new JSONObject(arguments.getString(JSON_KEY)));
    }
}
