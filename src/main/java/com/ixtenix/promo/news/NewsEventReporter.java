package com.ixtenix.promo.news;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent;
import com.ixtenix.funnetworks.util.Logger;

/**
 * Reports what happens to a news set (opened, creative shown or clicked, closed, creative failed to
 * prepare) as analytics events of the news group, named by the kind of news (auto, manual,
 * interstitial). Events of an invalid context (one that is not the manager's current one) are only
 * logged.
 */
public class NewsEventReporter {

    static final String GID_NEWS = "news";

    private final String newsType;

    public NewsEventReporter(String newsType) {
        this.newsType = newsType;
    }

    public void onNewsOpen(NewsContext context, boolean isContextValid) {
        report("open", context, null, isContextValid);
    }

    public void onCreativeShow(NewsContext context, NewsCreativeHandler handler, boolean isContextValid) {
        report("creative-show", context, handler, isContextValid);
    }

    public void onCreativeClick(NewsContext context, NewsCreativeHandler handler, boolean isContextValid) {
        report("creative-click", context, handler, isContextValid);
    }

    public void onNewsClose(NewsContext context, boolean isContextValid) {
        report("close", context, null, isContextValid);
    }

    public void onCreativePrepareFailed(NewsCreativeHandler handler) {
        // Always passed as valid: preparing runs per handler, with no context to check.
        report("creative-prepare-failed", null, handler, true);
    }

    private void report(String eventId, NewsContext context, NewsCreativeHandler handler, boolean isContextValid) {
        // Logged before the validity check, so events of a replaced context still show in the log.
        Logger.debug("NewsEventReporter", "%s %s %s %s valid=%b", newsType, eventId, context, handler, isContextValid);
        if (!isContextValid) {
            return;
        }
        // Boxed so that open and close events, which have no creative, send null for the id and
        // position.
        Long newsId = handler == null ? null : (long) handler.getNewsCreativeData().getNewsId();
        Long position = handler == null ? null : (long) handler.getNewsCreativeData().getPosition();
        try {
            FelisCore.getAnalytics().logEvent(new AnalyticsEvent(GID_NEWS, eventId, 0L, System.currentTimeMillis(),
                    false, newsType, null, null, null, newsId, position, null, false));
        } catch (RuntimeException e) {
            // Analytics not started (felis not initialised): the event is only logged.
            Logger.warning("NewsEventReporter", "Cannot report " + eventId, e);
        }
    }
}
