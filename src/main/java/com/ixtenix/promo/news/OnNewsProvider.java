package com.ixtenix.promo.news;

/**
 * Told by NewsProvider how the interstitial news it fetches and shows fares.
 */
public interface OnNewsProvider {

    /**
     * A failed show and a failed load come through separate calls.
     */
    void onShowFailed();

    void onLoadFailed();

    void onReadyToShow(boolean loaded);

    void onWillClose();

    void onAdShowSuccess();

    void onNewsClick();
}
