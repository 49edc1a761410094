package com.ixtenix.inventory.api.adapter;

import android.view.View;

import java.util.Map;

/**
 * The caller's views a native ad fills, keyed by the part of the ad each one shows.
 */
public class NativeAdPlaceholderViews {

    private final Map<String, View> views;

    /**
     * The map is kept as given, so later changes to it show through.
     */
    public NativeAdPlaceholderViews(Map<String, View> views) {
        this.views = views;
    }

    public Map<String, View> getViews() {
        return views;
    }
}
