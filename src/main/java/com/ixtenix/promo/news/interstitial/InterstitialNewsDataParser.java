package com.ixtenix.promo.news.interstitial;

import com.ixtenix.promo.news.NewsCreativeData;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsDataParser;

import org.json.JSONObject;

/**
 * Reads one entry of the interstitial response ("iC"): the entry is the creative itself. An entry
 * without a background image gives null.
 */
public class InterstitialNewsDataParser extends NewsDataParser {

    @Override
    public NewsData parseData(JSONObject json) {
        if (json == null) {
            return null;
        }
        NewsCreativeData creative = new NewsCreativeData();
        // The entry is parsed as the creative itself, at position 0, because an interstitial holds
        // one.
        parseCreativeData(creative, json, 0);
        // Without a background there is nothing to show, so a null or empty address drops the
        // whole entry.
        if (creative.getBackgroundImageUrl() == null || creative.getBackgroundImageUrl().isEmpty()) {
            return null;
        }
        InterstitialNewsData data = new InterstitialNewsData();
        data.getCreatives().add(creative);
        return data;
    }
}
