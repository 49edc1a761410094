/*
 * Builds a vertical, semi-transparent white panel holding a fixed-height ScrollView that wraps an
 * OnScreenLoggerTextView, and drives that view's log refresh from lifecycle notifications
 * delivered through Observer.update. A RESUME notification starts logging only while the
 * debug-buttons preference is on and logging is not already marked running. A PAUSE notification
 * stops it and tells the view whether that preference is still on. Construction already starts the
 * view's refresh through filterBy(null), while isRunning stays false until the first qualifying
 * RESUME.
 */
package com.ixtenix.inventory.navidad.settings.debugui.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.NavidadUtils;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.settings.debugui.DebugUiNavigationView;
import com.ixtenix.inventory.navidad.settings.debugui.logger.logback.LogProvider;

import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnScreenLoggerLayout extends LinearLayoutCompat implements Observer {

    private static final Logger log = LoggerFactory.getLogger("navidad");

    /**
     * Heights in dp, converted to pixels by NavidadUtils.getDpInPx; landscape uses half the
     * portrait height.
     */
    private static final float HEIGHT_DP = 300;
    private static final float HEIGHT_LANDSCAPE_DP = 150;

    /**
     * Set only by update: true after a qualifying RESUME and false after the next PAUSE, so
     * repeated RESUMEs don't restart logging and a PAUSE without a prior start does nothing.
     */
    private boolean isRunning = false;
    private OnScreenLoggerTextView loggerTextView;
    private TaskExecutorService taskExecutorService;
    private LogProvider logProvider;

    public OnScreenLoggerLayout(Context context, LogProvider logProvider, TaskExecutorService taskExecutorService) {
        super(context);
        this.logProvider = logProvider;
        this.taskExecutorService = taskExecutorService;
        prepareViews(context);
    }

    private void prepareViews(Context context) {
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        // ARGB value: alpha 0xcc is 204 of 255, about 80% opaque white, so content behind the
        // panel shows through slightly.
        this.setBackgroundColor(0xccffffff);

        ScrollView scrollView = new ScrollView(context);
        int heightPx;
        // Orientation is read once here; nothing in this class recomputes the height when the
        // device rotates.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightPx = NavidadUtils.getDpInPx(context, HEIGHT_LANDSCAPE_DP);
        } else {
            heightPx = NavidadUtils.getDpInPx(context, HEIGHT_DP);
        }
        scrollView.setLayoutParams(new LayoutParams(
                DebugUiNavigationView.getMaxWidth(context),
                heightPx));
        this.addView(scrollView);

        loggerTextView = new OnScreenLoggerTextView(context, logProvider, taskExecutorService);
        scrollView.addView(loggerTextView);

        // A null filter starts the provider and the refresh loop immediately; with
        // LogbackLogProvider a null ad unit matches none of the defaults and shows the shared
        // queue.
        loggerTextView.filterBy(null);
    }

    /**
     * Changing the filter also restarts logging in the text view, so the new selection is drawn at
     * once.
     */
    public void filterBy(AdUnits adUnits) {
        loggerTextView.filterBy(adUnits);
    }

    @Override
    public void update(Observable observable, Object argument) {
        if (argument instanceof AdObserverActions) {
            switch ((AdObserverActions) argument) {
                case CLIENT_LIFECYCLE_RESUME:
                    if (!isRunning) {
                        if (isDebugButtonViewSwitchEnabled()) {
                            log.debug("startLogging");
                            isRunning = true;
                            if (loggerTextView != null) {
                                loggerTextView.startLogging();
                            }
                        }
                    }
                    break;
                case CLIENT_LIFECYCLE_PAUSE:
                    if (isRunning) {
                        log.debug("stopLogging");
                        isRunning = false;
                        if (loggerTextView != null) {
                            // Passing the preference state lets the text view stop only its timer
                            // and keep the provider capturing while the debug-buttons switch is
                            // still on.
                            loggerTextView.stopLogging(isDebugButtonViewSwitchEnabled());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The preference key is itself a string resource found by name at run time, and the value
     * defaults to false when unset; if no such resource exists, getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    private boolean isDebugButtonViewSwitchEnabled() {
        Context context = this.getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        Resources resources = context.getResources();
        return sharedPreferences.getBoolean(
                resources.getString(
                        resources.getIdentifier(
                                "inventory_debug_buttons_switch_key",
                                "string",
                                context.getPackageName())),
                false
        );
    }
}
