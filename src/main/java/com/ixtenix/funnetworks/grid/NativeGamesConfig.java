package com.ixtenix.funnetworks.grid;

import android.content.Context;
import android.text.TextUtils;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.util.Util;

import org.json.JSONObject;

/**
 * Settings for the native game that the grid (remote config) carries: the shop page, the texts
 * used when sharing, and switches for the renderer.
 */
public class NativeGamesConfig {

    static final String KEY_SHOP_HTML_URL = "sHU";
    static final String KEY_NEW_PIXEL_FORMAT = "nPF";
    static final String KEY_PROMO_SHARING_TEXTS = "pST";
    static final String GROUP_DEFAULT = "default";
    static final String PARAM_PLACEHOLDER = "%s";

    /** Address of the shop page the grid soft view loads, or null when the grid names none. */
    public static String getShopHtmlUrl(Context context) {
        return GridManager.getGridValue(KEY_SHOP_HTML_URL);
    }

    /** Whether the game surface should draw in RGBA_8888; off unless the grid turns it on. */
    public static boolean isNewPixelFormatEnabled(Context context) {
        JSONObject grid = GridManager.getGrid();
        // With no grid or no such key, the old pixel format stays.
        return grid != null && grid.optBoolean(KEY_NEW_PIXEL_FORMAT, false);
    }

    /** SHA-1 of the device's felis uid, or null while no uid is known. */
    public static String getUdidHash(Context context) {
        String uid = FelisCore.getEnvironmentInfo().getUid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // An empty or missing uid gives null, not a hash.
        return Util.SHA1(uid);
    }

    public static String getPromoSharingText(Context context, String type, String groupId) {
        return getPromoSharingText(context, type, groupId, null);
    }

    /**
     * The grid holds the sharing texts by content type ("video", "wardrobe"), then by share target
     * group ("MAIL", "SMS", ..., "MAILSUBJECT", "default"). A group without its own text gets the
     * type's default text; without any text the app name is shared. A param replaces the first %s.
     */
    public static String getPromoSharingText(Context context, String type, String groupId, String param) {
        String text = null;
        JSONObject grid = GridManager.getGrid();
        JSONObject texts = grid == null ? null : grid.optJSONObject(KEY_PROMO_SHARING_TEXTS);
        JSONObject typeTexts = texts == null ? null : texts.optJSONObject(type);
        if (typeTexts != null) {
            // The group's own text comes first. An empty text counts as missing, the same as an
            // absent key.
            text = typeTexts.optString(groupId, null);
            if (TextUtils.isEmpty(text)) {
                text = typeTexts.optString(GROUP_DEFAULT, null);
            }
        }
        // For example, type "video" with group "SMS" uses "SMS", then "default", then the app
        // label.
        if (TextUtils.isEmpty(text)) {
            text = context.getString(context.getApplicationInfo().labelRes);
        }
        // Only the first %s is replaced. quoteReplacement keeps $ and \ in the param literal, so
        // "Win %s" with "$5" gives "Win $5".
        if (param != null && text.contains(PARAM_PLACEHOLDER)) {
            text = text.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(param));
        }
        return text;
    }
}
