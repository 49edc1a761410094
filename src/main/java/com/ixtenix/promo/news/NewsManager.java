package com.ixtenix.promo.news;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one kind of news from the config payload, prepares its creatives and keeps the current
 * news context. The news is "pending" while its creatives are being prepared and "ready" when at
 * least one of them can be shown; each change is told to the listener. Subclasses name the config
 * section they read, or read the payload their own way.
 */
public abstract class NewsManager {

    /**
     * Built per subclass, so each kind of news logs under its own tag.
     */
    protected final String TAG = "NewsMa_" + getClass().getSimpleName();

    /** Told whenever the ready or pending state of the news changes. */
    public interface Listener {
        void onNewsStateChanged(NewsManager newsManager);
    }

    private Context context;
    private Listener listener;
    private NewsEventReporter newsEventReporter;
    private ExecutorService imageHandlerPool;
    private String cacheDirPath;
    private NewsDataParser newsDataParser = new NewsDataParser();
    private volatile NewsContext currentNewsContext;
    private volatile boolean newsReady;
    private volatile boolean newsPending;
    private Date loadedTimestamp;

    /**
     * Each part is made only when not set already, so values set beforehand are kept. Call
     * setContext first, or cacheDirPath stays null.
     */
    public void init() {
        if (newsEventReporter == null) {
            newsEventReporter = new NewsEventReporter(getClass().getSimpleName());
        }
        if (imageHandlerPool == null) {
            // Two threads, shared by all creative fetches of this manager across loads.
            imageHandlerPool = Executors.newFixedThreadPool(2);
        }
        if (cacheDirPath == null && context != null) {
            cacheDirPath = new File(context.getCacheDir(), "news").getPath();
        }
    }

    /**
     * Feeds the config payload; the news of this kind is (re)loaded from it. The same config again
     * (the same timestamp: a grid check that brought no new grid) keeps the news as it is, so news
     * already shown is not made ready again.
     */
    public synchronized void loadNews(JSONObject payload, Date timestamp, boolean loadedFromCache) {
        // A null timestamp throws here. An equal timestamp skips the load even if the payload
        // differs.
        if (payload == null || timestamp.equals(loadedTimestamp)) {
            return;
        }
        // Set before parsing, so a payload that yields no news is not parsed again for the same
        // timestamp.
        loadedTimestamp = timestamp;
        initNewsData(payload, timestamp, loadedFromCache);
    }

    /** The config section this kind of news is read from. */
    protected String getNewsConfigKey() {
        // A null key finds no section, so a subclass that does not override this never gets news.
        return null;
    }

    protected void initNewsData(JSONObject payload, Date timestamp, boolean loadedFromCache) {
        Logger.debug(TAG, "Initing news data (timestamp=%s, fromCache=%b)", timestamp, loadedFromCache);
        NewsData data = newsDataParser.parseData(payload.optJSONObject(getNewsConfigKey()));
        if (data == null) {
            // Cleared first so that setNewsReady, which acts only on the current context, accepts
            // null and clears both flags.
            setCurrentNewsContext(null);
            setNewsReady(null, false, false);
            return;
        }
        NewsPreparer preparer = new NewsPreparer();
        preparer.setNewsData(data);
        preparer.setEventReporter(getNewsEventReporter());
        preparer.setImageHandlerPool(getImageHandlerPool());
        preparer.setCacheDirPath(getCacheDirPath());
        preparer.init();
        NewsContext newsContext = new NewsContext(data, preparer);
        // The context must be current before setNewsReady, or the pending state would be dropped.
        // Pending is reported before any preparing starts.
        setCurrentNewsContext(newsContext);
        setNewsReady(newsContext, false, true);
        prepareNewsCreatives(newsContext);
    }

    protected void prepareNewsCreatives(final NewsContext newsContext) {
        // onDone runs on a pool thread, or at once on this thread when there are no handlers.
        newsContext.getPreparer().prepareAll(() -> onNewsDone(newsContext));
    }

    /** All creatives of the context have been prepared (or have failed). */
    protected void onNewsDone(NewsContext newsContext) {
        if (newsContext != currentNewsContext) {
            return; // a newer load replaced it meanwhile
        }
        // Ready when at least one creative can be shown, even if others failed.
        boolean ready = !newsContext.getPreparer().getReadyCreativeHandlers().isEmpty();
        setNewsReady(newsContext, ready, false);
    }

    public void setNewsReady(NewsContext newsContext, boolean ready, boolean pending) {
        // Calls for a replaced context are dropped, so late results of an old load cannot change
        // the state.
        if (newsContext != currentNewsContext) {
            return;
        }
        // The listener hears only real changes, so the same state set twice is told once.
        boolean changed = newsReady != ready || newsPending != pending;
        newsReady = ready;
        newsPending = pending;
        if (changed && listener != null) {
            // Runs on the thread that changed the state, which is a pool thread when preparing
            // ends. NewsPlugin moves the work to the main thread.
            listener.onNewsStateChanged(this);
        }
    }

    public boolean validateNewsContext(NewsContext newsContext) {
        // A null context is never valid, even when there is no current one.
        boolean valid = newsContext != null && newsContext == currentNewsContext;
        if (!valid) {
            Logger.warning(TAG, "News context %s is not the current one (%s)", newsContext, currentNewsContext);
        }
        return valid;
    }

    /** The first creative that can be shown now, or null. */
    public NewsCreativeHandler getFirstReadyCreativeHandler() {
        // Read once, so a load that replaces the context midway cannot mix two contexts.
        NewsContext newsContext = currentNewsContext;
        if (newsContext == null) {
            return null;
        }
        List<NewsCreativeHandler> ready = newsContext.getPreparer().getReadyCreativeHandlers();
        // The first in config order among the ready ones.
        return ready.isEmpty() ? null : ready.get(0);
    }

    public boolean isNewsReady() {
        return newsReady;
    }

    public boolean isNewsPending() {
        return newsPending;
    }

    public NewsContext getCurrentNewsContext() {
        return currentNewsContext;
    }

    public void setCurrentNewsContext(NewsContext currentNewsContext) {
        this.currentNewsContext = currentNewsContext;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public NewsEventReporter getNewsEventReporter() {
        return newsEventReporter;
    }

    public void setNewsEventReporter(NewsEventReporter newsEventReporter) {
        this.newsEventReporter = newsEventReporter;
    }

    public ExecutorService getImageHandlerPool() {
        return imageHandlerPool;
    }

    public void setImageHandlerPool(ExecutorService imageHandlerPool) {
        this.imageHandlerPool = imageHandlerPool;
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public void setCacheDirPath(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }
}
