/*
 * Connects the auto and manual news managers to the app. It reloads both from the grid on a
 * background thread, turns each manager state change into controller calls and event-bus events on
 * the main thread, and opens the first ready creative of a kind in a NewsDialog. initNews must run
 * first; before it, onGridReady does nothing and open is refused for lack of an activity. One
 * dialog shows at a time: shownDialog and shownInteraction are set together in open and cleared
 * together in the dialog's close callback.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.promo.news.auto.AutoNewsManager;
import com.ixtenix.promo.news.manual.ManualNewsManager;
import com.ixtenix.promo.news.ui.NewsDialog;
import com.ixtenix.talkingfriends.event.EventBus;

import org.json.JSONObject;

import java.util.Date;

/**
 * Auto and manual news of the main activity. Once initialised, each grid (config) update reloads
 * both from the grid. When the auto news is ready the app hears it (onAutoNewsReady, event -23) and
 * may open it; it shows once per load. The manual news keeps the grid button up to date (event -26
 * with a state while ready, null while not) and opens when the user asks.
 */
public class NewsPlugin implements NewsManager.Listener {

    private static final String TAG = NewsPlugin.class.getSimpleName();
    static final int EVENT_AUTO_NEWS_READY = -23;
    static final int EVENT_MANUAL_NEWS_BUTTON_READY = -26;
    /**
     * The manual state strings, chosen in onNewsStateChanged, where ready takes precedence over
     * pending.
     */
    static final String STATE_READY = "ready";
    static final String STATE_PENDING = "pending";
    static final String STATE_NONE = "none";

    /**
     * Any object; each use checks it with instanceof against OnNewsController and
     * OnNewsPluginController, so it may implement either, both or neither.
     */
    private final Object controller;
    private final AutoNewsManager autoNewsManager = new AutoNewsManager();
    private final ManualNewsManager manualNewsManager = new ManualNewsManager();
    private final NewsInteraction autoNewsInteraction = new NewsInteraction();
    private final NewsInteraction manualNewsInteraction = new NewsInteraction();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initNews and needed to show a dialog, so open cancels while it is null.
     */
    private Activity activity;
    private boolean initialized;
    private NewsDialog shownDialog;
    private NewsInteraction shownInteraction;

    /**
     * @param controller the activity; told of news events when it implements
     *                   {@link OnNewsController} and {@link OnNewsPluginController}
     */
    public NewsPlugin(Object controller) {
        this.controller = controller;
        autoNewsInteraction.setNewsManager(autoNewsManager);
        manualNewsInteraction.setNewsManager(manualNewsManager);
        // The event reporters are not set here, because the managers only create them in init,
        // which initNews calls.
        autoNewsManager.setListener(this);
        manualNewsManager.setListener(this);
    }

    public void initNews(Activity activity) {
        this.activity = activity;
        // The context is set before init because init derives the news cache directory from it.
        autoNewsManager.setContext(activity.getApplicationContext());
        manualNewsManager.setContext(activity.getApplicationContext());
        autoNewsManager.init();
        manualNewsManager.init();
        // Copied only after init, once the managers have created their reporters.
        autoNewsInteraction.setNewsEventReporter(autoNewsManager.getNewsEventReporter());
        manualNewsInteraction.setNewsEventReporter(manualNewsManager.getNewsEventReporter());
        initialized = true;
        // The grid may have arrived before the news was started.
        onGridReady();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Reloads both kinds of news from the stored grid, off the main thread (reading it may block). */
    public void onGridReady() {
        if (!initialized) {
            return;
        }
        // A new thread per call; each manager's loadNews is synchronized and skips a grid whose
        // timestamp it has already loaded.
        new Thread(() -> {
            JSONObject grid = GridManager.getGrid();
            if (grid == null) {
                Logger.debug(TAG, "No grid yet");
                return;
            }
            // The grid's gts value is its timestamp. A grid without one gets the current time,
            // which differs on each call, so it is reloaded every time.
            Date timestamp = new Date(grid.optLong("gts", System.currentTimeMillis()));
            autoNewsManager.loadNews(grid, timestamp, false);
            manualNewsManager.loadNews(grid, timestamp, false);
        }, "NewsLoader").start();
    }

    @Override
    public void onNewsStateChanged(final NewsManager newsManager) {
        // Managers call this from loader or preparer threads, and posting moves the work to the
        // main thread. The state is read when the post runs, so the latest state is the one
        // reported.
        mainHandler.post(() -> {
            if (newsManager == autoNewsManager) {
                boolean ready = autoNewsManager.isNewsReady();
                if (controller instanceof OnNewsPluginController) {
                    ((OnNewsPluginController) controller).onAutoNewsPending(autoNewsManager.isNewsPending());
                    ((OnNewsPluginController) controller).onAutoNewsReady(ready);
                }
                EventBus.getInstance().fireEvent(EVENT_AUTO_NEWS_READY, ready);
            } else {
                String state = manualNewsManager.isNewsReady() ? STATE_READY
                        : manualNewsManager.isNewsPending() ? STATE_PENDING : STATE_NONE;
                if (controller instanceof OnNewsPluginController) {
                    ((OnNewsPluginController) controller).onManualNewsReady(state);
                    ((OnNewsPluginController) controller).onManualNewsBtnUpdate(state);
                }
                // Event -26 carries ready only while the news is ready; pending and none both send
                // null.
                EventBus.getInstance().fireEvent(EVENT_MANUAL_NEWS_BUTTON_READY, manualNewsManager.isNewsReady() ? state : null);
            }
        });
    }

    public NewsInteraction getManualNewsInteraction() {
        return manualNewsInteraction;
    }

    public NewsInteraction getAutoNewsInteraction() {
        return autoNewsInteraction;
    }

    public void openAutoNews() {
        // Clearing ready fires the listener, so the app hears that auto news is no longer ready;
        // setNewsReady ignores a context that is no longer current.
        if (open(autoNewsManager, autoNewsInteraction)) {
            // Auto news shows once per load.
            autoNewsManager.setNewsReady(autoNewsManager.getCurrentNewsContext(), false, false);
        }
    }

    public void openManualNews() {
        open(manualNewsManager, manualNewsInteraction);
    }

    public boolean isNewsShown() {
        return shownDialog != null;
    }

    private boolean open(final NewsManager newsManager, final NewsInteraction interaction) {
        final NewsContext newsContext = newsManager.getCurrentNewsContext();
        final NewsCreativeHandler handler = newsManager.getFirstReadyCreativeHandler();
        // Any one of these refuses the open and tells an OnNewsController that it was canceled: no
        // activity yet, a dialog already shown, news not ready, or no ready creative.
        if (activity == null || shownDialog != null || !newsManager.isNewsReady() || handler == null) {
            Logger.debug(TAG, "Cannot open %s", newsManager);
            if (controller instanceof OnNewsController) {
                ((OnNewsController) controller).onNewsCanceled();
            }
            return false;
        }
        interaction.opened(newsContext);
        shownInteraction = interaction;
        shownDialog = new NewsDialog(activity, handler, new NewsDialog.Callbacks() {
            @Override
            public void onCreativeClicked(NewsCreativeHandler clicked) {
                // A controller that handles clicks takes over; otherwise the interaction handles
                // the click with the activity.
                if (controller instanceof OnNewsController) {
                    ((OnNewsController) controller).onNewsCreativeClicked(interaction, newsContext, clicked);
                } else {
                    interaction.clicked(newsContext, clicked, activity);
                }
            }

            @Override
            public void onClosed() {
                // The shown state is cleared before the controller hears of the close, so a news
                // open started from onNewsClosed is not refused as already shown.
                shownDialog = null;
                shownInteraction = null;
                interaction.closed(newsContext);
                if (controller instanceof OnNewsController) {
                    ((OnNewsController) controller).onNewsClosed(newsManager);
                }
            }
        });
        shownDialog.show();
        interaction.shown(newsContext, handler);
        return true;
    }

    /**
     * Leaving the app (quitting, or through a creative that asked for it) closes an open news UI.
     */
    public void onAppPause(boolean quitting) {
        NewsDialog dialog = shownDialog;
        NewsInteraction interaction = shownInteraction;
        if (dialog == null || interaction == null) {
            return;
        }
        // Quitting always dismisses; otherwise the interaction decides from the manager's current
        // context.
        if (quitting || interaction.shouldCloseOnPause(interaction.getNewsManager().getCurrentNewsContext())) {
            dialog.dismiss();
        }
    }

    public void onAppResume() {
        if (controller instanceof OnNewsPluginController && ((OnNewsPluginController) controller).onAutoNewsResetOnStart()) {
            // Clears auto news without reloading it. loadNews skips grids with a timestamp it has
            // already loaded, so the news stays off until a grid with a new timestamp arrives.
            autoNewsManager.setNewsReady(autoNewsManager.getCurrentNewsContext(), false, false);
        }
    }

    public NewsDialog getShownDialog() {
        return shownDialog;
    }
}
