package com.ixtenix.promo.news;

import com.ixtenix.funnetworks.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes a handler for each creative of a news set and fetches their resources on the image
 * handler pool. Preparing runs again when the news is opened or a creative is about to be shown,
 * so a resource that failed to download earlier gets another try.
 */
public class NewsPreparer {

    private static final String TAG = NewsPreparer.class.getSimpleName();

    private NewsData newsData;
    private NewsEventReporter eventReporter;
    private ExecutorService imageHandlerPool;
    private String cacheDirPath;
    /**
     * Empty until init, so prepareAll before init finishes at once.
     */
    private List<NewsCreativeHandler> creativeHandlers = Collections.emptyList();

    public void setNewsData(NewsData newsData) {
        this.newsData = newsData;
    }

    public void setEventReporter(NewsEventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public void setImageHandlerPool(ExecutorService imageHandlerPool) {
        this.imageHandlerPool = imageHandlerPool;
    }

    public void setCacheDirPath(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }

    public void init() {
        List<NewsCreativeHandler> handlers = new ArrayList<>();
        for (NewsCreativeData creative : newsData.getCreatives()) {
            handlers.add(new NewsCreativeHandler(creative, cacheDirPath));
        }
        // Made once per load and unmodifiable, so callers of getCreativeHandlers cannot change the
        // set.
        creativeHandlers = Collections.unmodifiableList(handlers);
    }

    public List<NewsCreativeHandler> getCreativeHandlers() {
        return creativeHandlers;
    }

    /** The handlers whose creatives can be shown now, in config order. */
    public List<NewsCreativeHandler> getReadyCreativeHandlers() {
        // A new list on each call, showing readiness at this moment.
        List<NewsCreativeHandler> ready = new ArrayList<>();
        for (NewsCreativeHandler handler : creativeHandlers) {
            if (handler.isReady()) {
                ready.add(handler);
            }
        }
        return ready;
    }

    /** Prepares every handler on the pool and runs onDone once all have finished, ready or not. */
    public void prepareAll(final Runnable onDone) {
        // Nothing to wait for, so onDone runs at once on the caller's thread.
        if (creativeHandlers.isEmpty()) {
            onDone.run();
            return;
        }
        // Counted down in finally, so onDone still runs when a prepare throws. The last task to
        // finish runs it on its pool thread.
        final AtomicInteger remaining = new AtomicInteger(creativeHandlers.size());
        for (final NewsCreativeHandler handler : creativeHandlers) {
            imageHandlerPool.execute(() -> {
                try {
                    prepare(handler);
                } finally {
                    if (remaining.decrementAndGet() == 0) {
                        onDone.run();
                    }
                }
            });
        }
    }

    public void startPreparingHandlersForOpen() {
        for (NewsCreativeHandler handler : creativeHandlers) {
            startPreparingHandlerForShow(handler);
        }
    }

    public void startPreparingHandlerForShow(NewsCreativeHandler handler) {
        // Skips handlers that are already done or still fetching.
        if (handler.isReady() || handler.isPreparing()) {
            return;
        }
        imageHandlerPool.execute(() -> prepare(handler));
    }

    private void prepare(NewsCreativeHandler handler) {
        // Every failed attempt is reported, so a creative retried on open or show can report
        // failure more than once.
        if (!handler.prepare()) {
            Logger.warning(TAG, "Creative not prepared: " + handler);
            if (eventReporter != null) {
                eventReporter.onCreativePrepareFailed(handler);
            }
        }
    }
}
