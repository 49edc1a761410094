package com.ixtenix.promo.news;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of news as the config gives it: its creatives in order, and whether the news UI closes
 * when a creative is clicked (the user then leaves the app for the creative's page).
 */
public class NewsData {

    /**
     * Filled in place by the parser. After parsing it holds only creatives with a background
     * image, in config order.
     */
    private final List<NewsCreativeData> creatives = new ArrayList<>();
    private boolean shouldCloseOnClick;

    public List<NewsCreativeData> getCreatives() {
        return creatives;
    }

    public boolean isShouldCloseOnClick() {
        return shouldCloseOnClick;
    }

    public void setShouldCloseOnClick(boolean shouldCloseOnClick) {
        this.shouldCloseOnClick = shouldCloseOnClick;
    }
}
