/*
 * A small dark-gray text view that repeatedly replaces its text with the provider's log trace for
 * the selected ad unit. Each refresh runs on the main thread, sets the text, then restarts the
 * StopWatchTimer, which was given this view as its callback, so refreshes repeat about every two
 * seconds until stopLogging stops the timer. startLogging starts the provider and draws once
 * immediately; filterBy changes the ad unit read on each refresh and restarts logging.
 */
package com.ixtenix.inventory.navidad.settings.debugui.logger;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.stopwatch.StopWatchTimer;
import com.ixtenix.inventory.navidad.core.display.stopwatch.StopWatchTimerCallback;
import com.ixtenix.inventory.navidad.settings.debugui.logger.logback.LogProvider;

public class OnScreenLoggerTextView extends AppCompatTextView implements StopWatchTimerCallback {

    private static final long REFRESH_TIME_INTERVAL_MILLIS = 2 * 1000L;

    private static final String TIMER_THREAD_NAME = "o7-dbglog-timer";
    private static final float LOG_TEXT_SIZE_SP = 8;

    private LogProvider logProvider;
    private AdUnits selectedAdUnit;
    private TaskExecutorService taskExecutorService;

    /**
     * One timer per view, created in the constructor and restarted after every redraw.
     */
    private StopWatchTimer stopWatchTimer;

    public OnScreenLoggerTextView(Context context, LogProvider logProvider, TaskExecutorService taskExecutorService) {
        super(context);
        this.logProvider = logProvider;
        this.taskExecutorService = taskExecutorService;
        stopWatchTimer = new StopWatchTimer(this, TIMER_THREAD_NAME);
        prepareView();
    }

    private void prepareView() {
        setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, LOG_TEXT_SIZE_SP);
        setTextColor(Color.DKGRAY);
    }

    public void filterBy(AdUnits adUnits){
        this.selectedAdUnit = adUnits;
        startLogging();
    }

    public void startLogging() {
        logProvider.startLogging();
        // Calls the callback directly so the first text appears now instead of after the first
        // interval.
        timeLimitReached(false);
    }

    public void stopLogging(boolean isDebugButtonEnabled) {
        stopWatchTimer.stop();
        // With the debug-buttons switch on, only the on-screen refresh stops and the provider
        // keeps capturing.
        if (!isDebugButtonEnabled) {
            logProvider.stopLogging();
        }
    }

    /***********************************************************************************************
     * StopWatchTimerCallback implementation
     **********************************************************************************************/

    @Override
    public void timeLimitReached(boolean stopWatchSync) {
        // setText and the timer restart both go through the main-thread executor, whichever thread
        // invokes this callback.
        taskExecutorService.executeTaskOnMainThread(
                () -> {
                    setText(logProvider.provideLogTrace(selectedAdUnit));
                    stopWatchTimer.start(REFRESH_TIME_INTERVAL_MILLIS, true);
                });
    }
}
