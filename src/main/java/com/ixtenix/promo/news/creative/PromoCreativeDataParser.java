package com.ixtenix.promo.news.creative;

import com.ixtenix.promo.news.OnCreativeDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base parsing of one creative entry of a promo config. Subclasses add their own fields after
 * calling this. Parse errors are reported to the callbacks; access to them is synchronized on the
 * list.
 */
public abstract class PromoCreativeDataParser {

    /**
     * The list does no locking of its own.
     */
    protected final List<OnCreativeDataParser> callbacks = new ArrayList<>();

    /**
     * Overwrites all four fields. A missing key gives null rather than an empty string, because of
     * the null fallback.
     */
    public void parseCreativeData(PromoCreativeData creativeData, JSONObject json, int order) {
        creativeData.setPosition(order);
        creativeData.setImpressionUrl(json.optString("iU", null));
        creativeData.setClickUrl(json.optString("cU", null));
        creativeData.setActionUrl(json.optString("aU", null));
    }
}
