package com.ixtenix.promo.news.interstitial;

import com.ixtenix.promo.news.NewsData;

/**
 * News data of one interstitial promo: a single creative, and the interstitial closes when it is
 * clicked.
 */
public class InterstitialNewsData extends NewsData {

    public InterstitialNewsData() {
        // Set in the constructor, so every interstitial built here closes when its creative is
        // clicked.
        setShouldCloseOnClick(true);
    }
}
