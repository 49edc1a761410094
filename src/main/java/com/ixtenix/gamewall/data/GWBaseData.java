package com.ixtenix.gamewall.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of the game wall: what kind it is (a mini game, a cross-promo offer or an app), the app
 * it leads to, its name and icon, its badge, the unit it shows in and its place there (row and
 * column, -1 when it has none).
 */
public abstract class GWBaseData {

    public enum ItemType {
        MINI_GAME("mini-game"),
        CP("cp"),
        APP("app");

        /**
         * The lowercase name written as "type" in the analytics configuration, for example
         * "mini-game" for MINI_GAME.
         */
        private final String name;

        ItemType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum BadgeType {
        NOTIFICATION
    }

    /**
     * All fields are set once, in the constructor. appId, name, icon, badge and unit may be null,
     * depending on the subclass.
     */
    private final ItemType type;
    private final String appId;
    private final String name;
    private final String iconUrl;
    private final BadgeType badgeType;
    private final String unitTypeStr;
    private final int rowIdx;
    private final int colIdx;

    protected GWBaseData(ItemType type, String appId, String name, String iconUrl, BadgeType badgeType,
                         String unitTypeStr, int rowIdx, int colIdx) {
        this.type = type;
        this.appId = appId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.badgeType = badgeType;
        this.unitTypeStr = unitTypeStr;
        this.rowIdx = rowIdx;
        this.colIdx = colIdx;
    }

    public ItemType getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public BadgeType getBadgeType() {
        return badgeType;
    }

    public String getUnitTypeStr() {
        return unitTypeStr;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public int getColIdx() {
        return colIdx;
    }

    /** The item's configuration as the analytics events carry it (JSON). */
    public String prepareItemConf() {
        JSONObject conf = new JSONObject();
        try {
            conf.put("type", type.getName());
            conf.put("appId", appId);
            conf.put("unit", unitTypeStr);
            conf.put("row", rowIdx);
            conf.put("col", colIdx);
            // Items without a badge leave the key out instead of writing a null.
            if (badgeType != null) {
                conf.put("badge", badgeType.name());
            }
        } catch (JSONException ignore) {
            // the keys are never null
        }
        // Example: an app entry "g1" gives {"type":"app","appId":"g1","row":-1,"col":-1}. Its null
        // unit is dropped, because put removes a key given null.
        return conf.toString();
    }
}
