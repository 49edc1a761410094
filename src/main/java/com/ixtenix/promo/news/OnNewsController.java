package com.ixtenix.promo.news;

/**
 * The app's side of an open news UI: what to do when a creative is clicked, and when the news
 * closes (after being shown) or is cancelled (could not be shown).
 */
public interface OnNewsController {

    /**
     * Receives the clicked creative's handler with the interaction and context of the open news.
     */
    void onNewsCreativeClicked(NewsInteraction interaction, NewsContext context, NewsCreativeHandler handler);

    void onNewsClosed(NewsManager newsManager);

    void onNewsCanceled();
}
