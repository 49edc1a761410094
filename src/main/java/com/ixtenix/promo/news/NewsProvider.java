/*
 * Holds one process-wide interstitial promo as static state. init wires an interstitial news
 * manager and the interaction that reports opens, shows, clicks and closes; until init runs, fetch
 * and show stop at once. fetch loads the grid into the manager and asks for an interstitial on a
 * worker thread, and readyToShow and loadFailed relay the outcome to the listener. show builds a
 * NewsDialog on the UI thread for the first ready creative and keeps it in shownDialog until it
 * closes, so only one is up at a time.
 */
package com.ixtenix.promo.news;

import android.app.Activity;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.promo.news.interstitial.InterstitialNewsDataParser;
import com.ixtenix.promo.news.interstitial.InterstitialNewsManager;
import com.ixtenix.promo.news.ui.NewsDialog;

import org.json.JSONObject;

import java.util.Date;

/**
 * The house (cross-promo) interstitial: fetched by the interstitial news manager from the address
 * the grid's platform config gives, shown in the news UI. The listener hears how each step went.
 */
public class NewsProvider {

    private static final String TAG = NewsProvider.class.getSimpleName();

    /**
     * All fields are static and set together by init; shownDialog is read and written only in code
     * run on the UI thread, namely the show runnable and the dialog callbacks.
     */
    private static Activity activity;
    private static OnNewsProvider listener;
    private static InterstitialNewsManager newsManager;
    private static NewsInteraction interaction;
    private static NewsDialog shownDialog;

    /**
     * Calling init again replaces the manager and interaction, while a fetch already running keeps
     * the manager it captured.
     */
    public static synchronized void init(Activity activity, OnNewsProvider listener) {
        NewsProvider.activity = activity;
        NewsProvider.listener = listener;
        newsManager = new InterstitialNewsManager();
        newsManager.setContext(activity.getApplicationContext());
        newsManager.setInterstitialNewsDataParser(new InterstitialNewsDataParser());
        newsManager.init();
        interaction = new NewsInteraction();
        interaction.setNewsManager(newsManager);
        interaction.setNewsEventReporter(newsManager.getNewsEventReporter());
    }

    /** Reads the promo address from the grid, then fetches (off the calling thread). */
    public static void fetch() {
        // Read once into a local so the worker thread uses this manager even if init replaces the
        // static one meanwhile.
        final InterstitialNewsManager manager = newsManager;
        if (manager == null) {
            loadFailed();
            return;
        }
        new Thread(() -> {
            JSONObject grid = GridManager.getGrid();
            if (grid != null) {
                // The load date is the grid's "gts" value taken as epoch milliseconds, or the
                // current time when that key is missing or not a number; the interstitial is
                // fetched whether or not a grid was available.
                manager.loadNews(grid, new Date(grid.optLong("gts", System.currentTimeMillis())), false);
            }
            manager.fetchInterstitial();
        }, "InterstitialNewsFetch").start();
    }

    public static void readyToShow() {
        // Copied to a local so the null check and the call see the same listener.
        OnNewsProvider l = listener;
        if (l != null) {
            l.onReadyToShow(true);
        }
    }

    public static void loadFailed() {
        OnNewsProvider l = listener;
        if (l != null) {
            l.onLoadFailed();
        }
    }

    public static void show() {
        final Activity a = activity;
        final InterstitialNewsManager manager = newsManager;
        if (a == null || manager == null) {
            if (listener != null) {
                listener.onShowFailed();
            }
            return;
        }
        a.runOnUiThread(() -> {
            final NewsContext newsContext = manager.getCurrentNewsContext();
            NewsCreativeHandler handler = manager.getFirstReadyCreativeHandler();
            // A dialog still on screen blocks a second one, and with no ready creative nothing
            // opens.
            if (shownDialog != null || !manager.isNewsReady() || handler == null) {
                Logger.debug(TAG, "Interstitial news not ready");
                listener.onShowFailed();
                return;
            }
            interaction.opened(newsContext);
            shownDialog = new NewsDialog(a, handler, new NewsDialog.Callbacks() {
                @Override
                public void onCreativeClicked(NewsCreativeHandler clicked) {
                    interaction.clicked(newsContext, clicked, a);
                    listener.onNewsClick();
                    // Dismissing does not call onClosed directly; the dialog's dismiss listener
                    // does, which clears shownDialog and marks this news used, so onNewsClick is
                    // heard before onWillClose.
                    if (newsContext.getData().isShouldCloseOnClick() && shownDialog != null) {
                        shownDialog.dismiss();
                    }
                }

                @Override
                public void onClosed() {
                    // Cleared so a later show can open a new dialog.
                    shownDialog = null;
                    interaction.closed(newsContext);
                    // A shown interstitial is used up; the next load fetches a new one.
                    manager.setNewsReady(newsContext, false, false);
                    listener.onWillClose();
                }
            });
            shownDialog.show();
            interaction.shown(newsContext, handler);
            listener.onAdShowSuccess();
        });
    }

    /**
     * The open dialog, or null when none is shown.
     */
    static NewsDialog getShownDialog() {
        return shownDialog;
    }
}
