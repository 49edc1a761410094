package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsManager;

/**
 * News that opens by itself once it is ready; read from the "aN" section of the config. It shows
 * once per load.
 */
public class AutoNewsManager extends NewsManager {

    static final String KEY_AUTO_NEWS = "aN";

    @Override
    protected String getNewsConfigKey() {
        return KEY_AUTO_NEWS;
    }
}
