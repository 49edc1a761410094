package com.ixtenix.promo.news.interstitial;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsPreparer;

/**
 * The news context of a fetched interstitial promo.
 */
public class InterstitialNewsContext extends NewsContext {

    /**
     * Takes only interstitial data, so only interstitial news can build this context.
     */
    public InterstitialNewsContext(InterstitialNewsData data, NewsPreparer preparer) {
        super(data, preparer);
    }
}
