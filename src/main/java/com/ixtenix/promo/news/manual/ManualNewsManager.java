package com.ixtenix.promo.news.manual;

import com.ixtenix.promo.news.NewsManager;

/**
 * News the user opens with the grid (news) button; read from the "mN" section of the config.
 */
public class ManualNewsManager extends NewsManager {

    static final String KEY_MANUAL_NEWS = "mN";

    @Override
    protected String getNewsConfigKey() {
        return KEY_MANUAL_NEWS;
    }
}
