package com.ixtenix.promo.news;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a news section of the config: {"sCOC": bool, "c": [creative, ...]}. Creatives without a
 * background image can never be shown and are dropped; a section without any creative gives null.
 */
public class NewsDataParser extends NewsCreativeDataParser {

    static final String KEY_SHOULD_CLOSE_ON_CLICK = "sCOC";
    static final String KEY_CREATIVES = "c";

    public NewsData parseData(JSONObject json) {
        if (json == null) {
            return null;
        }
        NewsData data = newNewsData();
        data.setShouldCloseOnClick(json.optBoolean(KEY_SHOULD_CLOSE_ON_CLICK, false));
        JSONArray creatives = json.optJSONArray(KEY_CREATIVES);
        if (creatives != null) {
            for (int i = 0; i < creatives.length(); i++) {
                // Non-object entries are skipped, but i stays the raw array index, so a skipped
                // entry leaves a gap in the indices.
                JSONObject creativeJson = creatives.optJSONObject(i);
                if (creativeJson == null) {
                    continue;
                }
                NewsCreativeData creative = new NewsCreativeData();
                parseCreativeData(creative, creativeJson, i);
                if (creative.getBackgroundImageUrl() != null && !creative.getBackgroundImageUrl().isEmpty()) {
                    data.getCreatives().add(creative);
                }
            }
        }
        // Null rather than an empty set, so callers treat "no creatives" the same as "no section".
        return data.getCreatives().isEmpty() ? null : data;
    }

    /**
     * A hook for subclasses to return their own NewsData type.
     */
    protected NewsData newNewsData() {
        return new NewsData();
    }
}
