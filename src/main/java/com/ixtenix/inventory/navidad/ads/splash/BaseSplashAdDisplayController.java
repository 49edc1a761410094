/*
 * Shows and closes splash ads for one ad unit, with the unit supplied by each subclass. show
 * optionally records an AdShow analytics event, stores the caller's callback and hands off to
 * showAd. showAd takes the chosen result and gives invokeShow a task that starts the adapter with
 * this controller as its show callback. closeAd expires a result that has already left the READY
 * state and then closes its adapter.
 */
package com.ixtenix.inventory.navidad.ads.splash;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdShow;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

/**
 * T is the stored result type, whose adapter must be a SplashAdAdapter. U is the display strategy
 * that chooses among those results.
 */
public abstract class BaseSplashAdDisplayController<T extends AdUnitResult<SplashAdAdapter>, U extends BaseAdDisplayStrategy<T>> extends AdDisplayController<T, U>
        implements SplashAdDisplayController {

    public BaseSplashAdDisplayController(AdDisplayRegistry<U> adDisplayRegistry,
                                         AdUnitResultProcessor<T> adUnitResultProcessor,
                                         TaskExecutorService displayControllerTaskExecutorService,
                                         TaskExecutorService taskExecutorService,
                                         AppServices appServices,
                                         AdEventUtil adEventUtil) {
        super(adDisplayRegistry, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, appServices, adEventUtil);
    }

    @Override
    public void show(Activity activity, O7AdsShowCallback o7AdsShowCallback) {
        // getAdUnit is abstract here, so the log marker, and later the AdShow event, carry
        // whatever unit the subclass returns.
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "show");

        // The AdShow event is sent only when a strategy exists, has a storage controller, and that
        // storage holds at least one result. With an empty store the show still goes ahead, but no
        // event is sent.
        if (getAdDisplayStrategy() != null &&
                getAdDisplayStrategy().adStorageController != null &&
                getAdDisplayStrategy().adStorageController.getStorageSize() > 0) {
            appServices.getAnalyticsService().sendAdEvent(new AdShow(getAdUnit()));
        }

        // The callback is stored before showAd runs. showAd hands this controller to the adapter
        // as its callback, so the callback must already be set by then.
        this.o7AdsShowCallback = o7AdsShowCallback;
        showAd(activity);
        LOGGER.debug("show() - Exit");
    }

    protected void showAd(Activity activity) {
        AdUnitResult retrieveState = retrieveAdUnitResult(true);
        // With no result the caller hears the failure that retrieveAdUnitResult queued, and
        // nothing is marked displayed.
        if (retrieveState == null) {
            LOGGER.debug("showAd() - Ad unit result null - Exit");
            return;
        }
        // The cast relies on T's bound: every stored result wraps a SplashAdAdapter.
        SplashAdAdapter splashAdAdapter = (SplashAdAdapter) retrieveState.getAdAdapter();
        // Inside the task, onAdWillShow runs before the adapter's show. DISPLAYED is the state
        // passed to invokeShow for this result.
        invokeShow(
                (T) retrieveState,
                () -> {
                    onAdWillShow(splashAdAdapter);
                    splashAdAdapter.show(activity, this);
                },
                AdUnitResultStates.DISPLAYED
        );
    }

    @Override
    public void closeAd() {
        // With no result there is nothing to close, so the method simply returns.
        AdUnitResult retrieveState = retrieveAdUnitResult(false);
        if (retrieveState == null) {
            return;
        }
        // A READY result was never shown, so it is left untouched and stays available.
        if (retrieveState.getState() == AdUnitResultStates.READY) {
            LOGGER.debug("closeAd() - Ad state is {}, ad was not shown yet - Exit", retrieveState.getState());
            return;
        }
        // The result is marked EXPIRED and reported to the processor before the adapter closes.
        // The raw cast is needed because retrieveState is a raw AdUnitResult, not T.
        retrieveState.setState(AdUnitResultStates.EXPIRED);
        ((AdUnitResultProcessor) getAdUnitResultProcessor()).onUpdateAdUnitResult(retrieveState);

        SplashAdAdapter adAdapter = (SplashAdAdapter) retrieveState.getAdAdapter();
        adAdapter.closeAd();
    }
}
