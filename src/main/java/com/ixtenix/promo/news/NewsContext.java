package com.ixtenix.promo.news;

/**
 * One loaded set of news with the preparer that holds its creative handlers.
 */
public class NewsContext {

    private final NewsData data;
    private final NewsPreparer preparer;

    /**
     * The preparer's handlers were built from this data, so both always belong to the same load.
     */
    public NewsContext(NewsData data, NewsPreparer preparer) {
        this.data = data;
        this.preparer = preparer;
    }

    public NewsData getData() {
        return data;
    }

    public NewsPreparer getPreparer() {
        return preparer;
    }

    @Override
    public String toString() {
        // Logs only the creative count; data is assumed not null here.
        return getClass().getSimpleName() + "{creatives=" + data.getCreatives().size() + "}";
    }
}
