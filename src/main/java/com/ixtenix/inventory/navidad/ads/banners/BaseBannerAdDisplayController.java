/*
 * Runs the banner display cycle for one ad unit, using a stopwatch timer that moves the current ad
 * result through READY, DISPLAYED, ENDING and COMPLETED. show, storage additions and lifecycle
 * resume all schedule processAdResultUpdate on the display controller executor. That method reads
 * the result from the display strategy, posts choreographer display calls to the main thread, and
 * re-arms the timer, whose expiry comes back through timeLimitReached. Hide and pause share
 * hideInternal, which completes the ad when configured, updates the display state and stops the
 * timer. A click or completeCurrentAd sets the timer's elapsed time to 97.5% of the completed
 * interval, which pushes the ad toward completion.
 */
package com.ixtenix.inventory.navidad.ads.banners;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;
import com.ixtenix.inventory.navidad.core.display.stopwatch.StopWatchTimer;
import com.ixtenix.inventory.navidad.core.display.stopwatch.StopWatchTimerCallback;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.selection.conditions.ForceStopCondition;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.ObserverUtil;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public abstract class BaseBannerAdDisplayController<T extends BaseBannerAdUnitResult, U extends BannerAdDisplayStrategy<T>>
        extends AdDisplayController<T, U> implements BannerAdDisplayController, StopWatchTimerCallback, Observer {

    /**
     * Retry delay of 3000 ms, used only when no display strategy is available yet.
     */
    private static final long DEFAULT_RELOAD_TIME_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(3);
    private static final String BANNER_STOPWATCH_TIMER_NAME = "o7n-b-timer";

    private final BannerAdContainerChoreographer bannerAdDisplayChoreographer;
    private final DisplayStateController displayStateController;
    /**
     * Not final because the package-private setStopWatchTimer can replace it.
     */
    private StopWatchTimer stopWatchTimer;

    public BaseBannerAdDisplayController(
            AdDisplayRegistry<U> adDisplayRegistry,
            AdStorageController<T> adStorageController,
            AdUnitResultProcessor<T> adUnitResultProcessor,
            TaskExecutorService taskExecutorService,
            TaskExecutorService displayControllerTaskExecutorService,
            BannerAdContainerChoreographer bannerAdDisplayChoreographer,
            O7AdsNavidadObserverManager observerManager,
            AppServices appServices,
            AdEventUtil adEventUtil,
            DisplayStateController displayStateController) {
        super(adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                displayControllerTaskExecutorService,
                appServices,
                adEventUtil);
        this.bannerAdDisplayChoreographer = bannerAdDisplayChoreographer;
        this.displayStateController = displayStateController;
        // The timer reports expiry to this controller through timeLimitReached.
        this.stopWatchTimer = new StopWatchTimer(this, BANNER_STOPWATCH_TIMER_NAME);

        // Registering with storage and the lifecycle manager routes storage additions, resume and
        // pause into update().
        ObserverUtil.addObserverToObservable(adStorageController, this);
        observerManager.addLifecycleObserver(this);
    }

    /**
     * Must run on the main thread. The show callback is replaced even when the method exits early
     * because the banner is already displaying.
     */
    @Override
    public void show(DisplayContext displayContext, Activity currentActivity,
                     O7AdsShowCallback o7AdsShowCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, getAdUnit() + " - show");
        this.o7AdsShowCallback = o7AdsShowCallback;
        taskExecutorService.ensureMainThread();

        //Exit if and only if already Displaying.
        if (displayStateController.isDisplaying()) {
            LOGGER.debug(getAdUnit() + " - Banner already showing - Exit");
            return;
        }

        //Update the Ad Container for this show() invocation.
        bannerAdDisplayChoreographer.updateAppAdContainer(
                currentActivity,
                displayContext.getViewContainer());

        //If the resulting state is not Displaying, then Exit.
        //Otherwise continue to show the Ad.
        if (displayStateController.setAndGet(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            LOGGER.debug(getAdUnit() + " - Banner in paused state - Exit");
            return;
        }

        // Ad selection runs off the main thread, on the display controller executor.
        displayControllerTaskExecutorService.executeTask(() -> processAdResultUpdate(false));
        LOGGER.debug(getAdUnit() + " - show() - Exit");
    }

    /**
     * The flag is true only when reached from timer expiry or completeCurrentAd. It decides
     * whether elapsed time is added to the shown interval and how COMPLETED is handled.
     */
    protected void processAdResultUpdate(boolean isAfterTimeLimitReached) {
        LOGGER.debug(getAdUnit() + " - processAdResultUpdate(AfterTimeLimitReached - {}) - Entry", isAfterTimeLimitReached);
        U adDisplayStrategy = getAdDisplayStrategy();

        //If the adDisplayStrategy is null, we reschedule a future ad fetch.
        if (adDisplayStrategy == null) {
            LOGGER.debug(getAdUnit() + " - Display strategy is null. Retrying to fetch in {} millis", DEFAULT_RELOAD_TIME_INTERVAL_MILLIS);
            // Retries after the fixed 3000 ms rather than a strategy interval, since there is no
            // strategy to ask.
            stopWatchTimer.start(DEFAULT_RELOAD_TIME_INTERVAL_MILLIS, true);
            return;
        }

        BannerAdUnitResultProcessor adUnitResultProcessor = (BannerAdUnitResultProcessor) getAdUnitResultProcessor();
        T adUnitResult = adDisplayStrategy.retrieveAd();

        //No ad result available: we update adUnitResultProcessor by passing null, so it can reset itself,
        //and then we retry to fetch in reloadTimeIntervalMillis
        if (adUnitResult == null) {
            LOGGER.debug(getAdUnit() + " - No providers in ad storage. Retrying in {} millis", adDisplayStrategy.getReloadTimeIntervalMillis());
            adUnitResultProcessor.onUpdateAdUnitResult(null);
            stopWatchTimer.start(adDisplayStrategy.getReloadTimeIntervalMillis(), false);
            return;
        }

        BannerAdAdapter adAdapter = (BannerAdAdapter) adUnitResult.getAdAdapter();
        AdUnitResultStates lastAdUnitResultState = adUnitResult.getState();

        //If the time limit is reached while in a showing state, update the shownTimeInterval.
        if (isAfterTimeLimitReached && isAdUnitInShowingState(lastAdUnitResultState)) {
            adUnitResultProcessor.updateShownTimeInterval(adUnitResult, stopWatchTimer.getElapsedTime());
        }

        // READY displays the new adapter and arms the ending interval. DISPLAYED and ENDING
        // redisplay and arm what calculateRemainingTimeMillis returns for the ending or completed
        // interval. COMPLETED either reloads at once or waits for the reload interval.
        switch (adUnitResult.getState()) {
            case READY:
                LOGGER.debug(getAdUnit() + " - READY state set");
                // A freshly displayed ad starts with a shown interval of 0.
                adUnitResultProcessor.updateShownTimeInterval(adUnitResult, 0L);
                sendAdRetrievedEvent(adUnitResult);
                // UI work is posted to the main thread, and the displaying state is checked again
                // inside because a hide can run between posting and execution.
                taskExecutorService.executeTaskOnMainThread(() -> {
                    if (displayStateController.isDisplaying()) {
                        bannerAdDisplayChoreographer.display(adAdapter, appServices, getAdUnit(), this);
                        BannerAdAdapter bannerAdAdapter = adAdapter;
                        O7AdsShowCallback o7AdsShowCallback = getO7AdsShowCallback();
                        if (o7AdsShowCallback != null) {
                            LOGGER.debug(getAdUnit() + " - onAdShown() - Invoked");
                            o7AdsShowCallback.onAdShown(getAdUnit(), bannerAdAdapter.getAdProviderId());
                        }
                    }
                });
                // The timer is armed whether or not the posted display actually runs.
                stopWatchTimer.start(adUnitResult.getEndingTimeIntervalMillis(), true);
                break;
            case DISPLAYED:
                LOGGER.debug(getAdUnit() + " - DISPLAYED state set");
                // displayChoreographer is called in the DISPLAYED state too
                taskExecutorService.executeTaskOnMainThread(() -> {
                    if (displayStateController.isDisplaying()) {
                        bannerAdDisplayChoreographer.display(appServices, getAdUnit(), this);
                    }
                });
                long displayedReloadTimeInterval = stopWatchTimer.calculateRemainingTimeMillis(adUnitResult.getEndingTimeIntervalMillis());
                stopWatchTimer.start(displayedReloadTimeInterval, false);
                break;
            case ENDING:
                LOGGER.debug(getAdUnit() + " - ENDING state set");
                taskExecutorService.executeTaskOnMainThread(() -> {
                    if (displayStateController.isDisplaying()) {
                        bannerAdDisplayChoreographer.display(appServices, getAdUnit(), this);
                    }
                });
                long endingReloadTimeInterval = stopWatchTimer.calculateRemainingTimeMillis(adUnitResult.getCompletedTimeIntervalMillis());
                stopWatchTimer.start(endingReloadTimeInterval, false);
                break;
            case COMPLETED:
                LOGGER.debug(getAdUnit() + " - COMPLETED state set");
                //After the time limit is reached we refresh by reloading.
                if (isAfterTimeLimitReached) {
                    // The recursive call passes false, so elapsed time is not added a second time
                    // and the COMPLETED branch does not recurse again on the same pass.
                    processAdResultUpdate(false);
                } else {
                    //The banner stays on the screen and we wait until reloadTimeInterval is reached
                    //and then do the reload.
                    taskExecutorService.executeTaskOnMainThread(() -> {
                        if (displayStateController.isDisplaying()) {
                            bannerAdDisplayChoreographer.display(appServices, getAdUnit(), this);
                        }
                    });
                    // Without a timer expiry the finished banner stays on screen until the
                    // strategy's reload interval elapses.
                    stopWatchTimer.start(adDisplayStrategy.getReloadTimeIntervalMillis(), false);
                }
                break;
            default:
                break;
        }

        LOGGER.debug(getAdUnit() + " - processAdResultUpdate() - Exit");
    }

    /**
     * READY is the only state treated as not yet showing.
     */
    private boolean isAdUnitInShowingState(AdUnitResultStates adUnitResultState) {
        return adUnitResultState != AdUnitResultStates.READY;
    }

    @Override
    public void hide() {
        LOGGER.debug(getAdUnit() + " - hide");
        hideInternal(ContainerDisplayStates.HIDE);
        LOGGER.debug(getAdUnit() + " - hide() - Exit");
    }

    /**
     * Shared by hide (HIDE) and pause (PAUSE). Only HIDE also cleans the choreographer and drops
     * the show callback, so a later resume can still report shown ads.
     */
    private void hideInternal(ContainerDisplayStates containerDisplayStates) {
        LOGGER.debug(getAdUnit() + " - hideInternal");
        taskExecutorService.ensureMainThread();

        // Must run before the state changes, because completeCurrentAd does nothing unless the
        // banner is still displaying.
        if (bannerAdDisplayChoreographer != null && bannerAdDisplayChoreographer.expireAdAfterHide()) {
            // Complete ad when it is removed from the screen
            completeCurrentAd();
        }

        // Set state before hiding
        displayStateController.setAndGet(containerDisplayStates);

        if (bannerAdDisplayChoreographer != null) {
            bannerAdDisplayChoreographer.hide(appServices, getAdUnit());

            if (containerDisplayStates == ContainerDisplayStates.HIDE) {
                bannerAdDisplayChoreographer.clean();
            }

            // The timer is stopped on the display controller executor, the same one that runs
            // processAdResultUpdate.
            displayControllerTaskExecutorService.executeTask(() -> stopWatchTimer.stop());
        }

        LOGGER.debug(getAdUnit() + " - hideInternal() - ForceStopCondition.isStopped - {}", ForceStopCondition.isStopped());

        if (containerDisplayStates == ContainerDisplayStates.HIDE) {
            o7AdsShowCallback = null;
        }

        LOGGER.debug(getAdUnit() + " - hideInternal() - Exit");
    }

    @Override
    protected O7AdsShowCallback getO7AdsShowCallback() {
        return super.getO7AdsShowCallback();
    }

    /**
     * Arguments that are not AdObserverActions are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        LOGGER.debug(getAdUnit() + " - update() - Entry");
        if (arg instanceof AdObserverActions) {
            AdObserverActions adObserverAction = (AdObserverActions) arg;
            switch (adObserverAction) {

                case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                    LOGGER.debug(getAdUnit() + " - update() - {}", AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
                    // Displaying is checked inside the task, so a storage addition while hidden or
                    // paused starts no display cycle.
                    displayControllerTaskExecutorService.executeTask(() -> {
                        if (!displayStateController.isDisplaying()) {
                          LOGGER.debug(getAdUnit() + " - update() - Banners should not be shown");
                          return;
                        }
                        processAdResultUpdate(false);
                    });
                    break;

                case CLIENT_LIFECYCLE_RESUME:
                    LOGGER.debug(getAdUnit() + " - update() - {}", AdObserverActions.CLIENT_LIFECYCLE_RESUME);

                    // A resume while already displaying must not start a second cycle.
                    if (displayStateController.isDisplaying()) {
                      LOGGER.debug(getAdUnit() + " - update() - Banner already showing");
                      break;
                    }

                    // Proceeds only if the state controller reports DISPLAYING after applying
                    // RESUME.
                    if (displayStateController.setAndGet(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                        LOGGER.debug(getAdUnit() + " - update() - Banners should not be shown");
                        break;
                    }

                    displayControllerTaskExecutorService.executeTask(() -> processAdResultUpdate(false));
                    break;

                case CLIENT_LIFECYCLE_PAUSE:
                    LOGGER.debug(getAdUnit() + " - update() - {}", AdObserverActions.CLIENT_LIFECYCLE_PAUSE);
                    hideInternal(ContainerDisplayStates.PAUSE);
                    break;
                default:
                    break;
            }
        }
        LOGGER.debug(getAdUnit() + " - update() - Exit");
    }

    /**
     * With runAsync false the update runs on the caller's thread; otherwise it goes to the display
     * controller executor. Either way nothing happens unless the banner is displaying.
     */
    @Override
    public void timeLimitReached(boolean runAsync) {
        LOGGER.debug(getAdUnit() + " - timeLimitReached() - Entry");
        Runnable runnable = () -> {
            if (!displayStateController.isDisplaying()) {
                LOGGER.debug(getAdUnit() + " - Banners should not be shown");
                return;
            }
            processAdResultUpdate(true);
        };
        if (runAsync) {
            displayControllerTaskExecutorService.executeTask(runnable);
        } else {
            runnable.run();
        }
        LOGGER.debug(getAdUnit() + " - timeLimitReached() - Exit");
    }

    /*
        Overriding the adClicked to move the StopWatch Timer close to the completed state.
        The clicked adapter must match the adapter of the ad currently in storage.
     */
    @Override
    public void adClicked(AdAdapter adAdapter) {
        // The base handling runs first, and the timer adjustment follows asynchronously.
        super.adClicked(adAdapter);

        //If the clicked ad adapter is not offline, set the elapsedTime in the timer's instance
        //near the completed time interval.
        if (!adAdapter.isOfflineAd()) {
            displayControllerTaskExecutorService.executeTask(() -> {
                U adDisplayStrategy = getAdDisplayStrategy();
                if (adDisplayStrategy == null) {
                    LOGGER.warn("Display strategy is null");
                    return;
                }

                BannerAdAdapter storagedAdAdapter = (BannerAdAdapter) adDisplayStrategy.retrieveAd().getAdAdapter();
                // The clicked adapter must be the one currently held by the strategy; a mismatch
                // throws inside the executor task.
                if (!storagedAdAdapter.getAdProviderId().equals(adAdapter.getAdProviderId())) {
                    throw new IllegalStateException(String.format("Clicked adapter and storage adapter don't match [clicked=%s, storage=%s]", adAdapter.getAdProviderId(), storagedAdAdapter.getAdProviderId()));
                }
                long reloadRefreshTimeInterval = getEndingStateTimeIntervalNearCompletedState(storagedAdAdapter);
                LOGGER.debug(getAdUnit() + " - stopwatchTimer.elapsedTime() = {}", stopWatchTimer.getElapsedTime());
                // With a completed interval of 40000 ms, the elapsed time is set to 39000.
                stopWatchTimer.setElapsedTime(reloadRefreshTimeInterval);
            });
        }
    }

    /**
     * 97.5% of the adapter's completed interval, truncated to a long; for example, 30000 gives
     * 29250.
     */
    private long getEndingStateTimeIntervalNearCompletedState(BannerAdAdapter bannerAdapter) {
        return (long) (bannerAdapter.getCompletedTimeIntervalMillis() * 0.975);
    }

    @Override
    protected AdUnitResultProcessor<T> getAdUnitResultProcessor() {
        return super.getAdUnitResultProcessor();
    }

    /**
     * Ignored while hidden, without a strategy, without a result, or for an offline ad. Otherwise
     * it sets elapsed time and runs the timer-expiry path synchronously on the caller's thread,
     * which is the main thread when called from hideInternal.
     */
    public void completeCurrentAd() {
        LOGGER.debug(getAdUnit() + " - Complete current ad");
        if (!displayStateController.isDisplaying()) {
            LOGGER.debug(getAdUnit() + " - Complete current ad ignored, banner is hidden");
            return;
        }

        U adDisplayStrategy = getAdDisplayStrategy();
        if (adDisplayStrategy == null) {
            LOGGER.warn("Display strategy null");
            return;
        }

        BaseBannerAdUnitResult adUnitResult = adDisplayStrategy.retrieveAd();
        if (adUnitResult == null) {
            LOGGER.debug(getAdUnit() + " - No valid ad result");
            return;
        }

        if (adUnitResult.getAdAdapter().isOfflineAd()) {
            LOGGER.debug(getAdUnit() + " - Complete on offline ad, ignoring");
            return;
        }

        LOGGER.debug(getAdUnit() + " - Valid completed ad result: {}", adUnitResult.getState());

        // The same 97.5% factor as after a click, but computed from the ad result's interval
        // rather than the adapter's.
        stopWatchTimer.setElapsedTime((long) (adUnitResult.getCompletedTimeIntervalMillis() * 0.975));
        processAdResultUpdate(true);
    }

    /**
     * Replaces the constructor-created timer; the replacement's callback target is whatever it was
     * built with.
     */
    void setStopWatchTimer(StopWatchTimer stopWatchTimer) {
        this.stopWatchTimer = stopWatchTimer;
    }

}
