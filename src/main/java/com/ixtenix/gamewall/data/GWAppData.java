package com.ixtenix.gamewall.data;

import org.json.JSONObject;

/**
 * One entry of the game wall: a game (or mini game) with its name, icon and the address opening it
 * leads to. Read from {"id", "n" (name), "iU" (icon address), "aU" (action address), "mG" (mini
 * game)}.
 */
public class GWAppData extends GWBaseData {

    private final String actionUrl;
    private final boolean miniGame;

    public GWAppData(String id, String name, String iconUrl, String actionUrl, boolean miniGame) {
        // App entries have no badge and no unit, and their row and column are -1.
        super(ItemType.APP, id, name, iconUrl, null, null, -1, -1);
        this.actionUrl = actionUrl;
        this.miniGame = miniGame;
    }

    /** Null for an entry without an id or an address to open. */
    public static GWAppData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The null fallback makes a missing key come back as null, so a missing value and an empty
        // one are both rejected below.
        String id = json.optString("id", null);
        String actionUrl = json.optString("aU", null);
        if (id == null || id.isEmpty() || actionUrl == null || actionUrl.isEmpty()) {
            return null;
        }
        // A missing name falls back to the id. A missing icon stays null, and the wall then loads
        // no image.
        return new GWAppData(id, json.optString("n", id), json.optString("iU", null), actionUrl, json.optBoolean("mG", false));
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public boolean isMiniGame() {
        return miniGame;
    }
}
