/*
 * Shows native ads into views supplied by the caller. show sends an AdShow event when stored
 * results exist and keeps the caller's callback. showAd then takes a result, checks that views
 * were given, and runs the adapter's native show through invokeShow with DISPLAYED as the target
 * state. closeAd expires a result that has left READY.
 */
package com.ixtenix.inventory.navidad.ads.natives;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.adapter.NativeAdPlaceholderViews;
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

import java.util.Map;

public abstract class BaseNativeAdDisplayController<T extends AdUnitResult<NativeAdAdapter>, U extends BaseAdDisplayStrategy<T>> extends AdDisplayController<T, U> implements NativeAdDisplayController {

    private static final String NO_VIEWS_GIVEN_ERROR = "No views were passed";

    public BaseNativeAdDisplayController(AdDisplayRegistry<U> displayRegistry, AdUnitResultProcessor<T> adUnitResultProcessor, TaskExecutorService mainThreadTaskExecutorService, TaskExecutorService bgThreadTaskExecutor, AppServices appServices, AdEventUtil adEventUtil) {
        super(displayRegistry, adUnitResultProcessor, mainThreadTaskExecutorService, bgThreadTaskExecutor, appServices, adEventUtil);
    }

    @Override
    public void show(Activity activity, O7AdsShowCallback showCallback, Map<String, View> placeholderViews) {
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "show");

        U adDisplayStrategy = getAdDisplayStrategy();
        // The AdShow event depends only on storage holding at least one result. It is sent before
        // the placeholder views are checked, so it goes out even if showAd then fails for lack of
        // views.
        if (adDisplayStrategy != null
                && adDisplayStrategy.adStorageController != null
                && adDisplayStrategy.adStorageController.getStorageSize() > 0) {
            appServices.getAnalyticsService()
                    .sendAdEvent(new AdShow(getAdUnit()));
        }

        // The callback is stored before showAd runs, so it is already in place when showAd reports
        // a failure or a show.
        this.o7AdsShowCallback = showCallback;

        showAd(activity, placeholderViews);

        LOGGER.debug("show() - Exit");
    }

    protected void showAd(Activity activity, Map<String, View> placeholderViews) {
        // The argument true is used only here; isAdReady and closeAd pass false.
        T adUnitResult = retrieveAdUnitResult(true);
        if (adUnitResult == null) {
            // retrieveAdUnitResult has already queued the show-failed callback.
            LOGGER.debug("showAd() - Ad unit result null - Exit");
            return;
        }

        // A null map and an empty map are both rejected. The failure is posted to the main thread
        // and names the adapter of the result already taken.
        if (placeholderViews == null || placeholderViews.isEmpty()) {
            LOGGER.debug("AdResult is null");
            taskExecutorService.executeTaskOnMainThread(() -> adShowFailed(adUnitResult.getAdAdapter(), NO_VIEWS_GIVEN_ERROR));

            LOGGER.debug("showAd() - Exit");
            return;
        }

        NativeAdAdapter adapter = adUnitResult.getAdAdapter();
        NativeAdPlaceholderViews placeholderViewsWrapper = new NativeAdPlaceholderViews(placeholderViews);

        // Inside the task, onAdWillShow runs before the adapter shows the ad. The controller
        // passes itself as the adapter's show callback.
        invokeShow(adUnitResult, () -> {
            onAdWillShow(adapter);
            adapter.showNativeAd(activity, this, placeholderViewsWrapper);
        }, AdUnitResultStates.DISPLAYED);
    }

    @Override
    public boolean isAdReady() {
        T adUnitResult = retrieveAdUnitResult(false);
        if (adUnitResult == null) {
            return false;
        }

        NativeAdAdapter adapter = adUnitResult.getAdAdapter();

        // Readiness comes from the adapter once a stored result exists.
        return adapter.isAdReady();
    }

    @Override
    public void closeAd() {
        T adUnitResult = retrieveAdUnitResult(false);
        if (adUnitResult == null) {
            return;
        }

        // Any state other than READY, such as DISPLAYED, becomes EXPIRED. The processor is told
        // about the change, the adapter closes, and the stored callback is dropped.
        if (adUnitResult.getState() != AdUnitResultStates.READY) {
            // Don't allow setting ad to EXPIRED state if the ad was not shown
            adUnitResult.setState(AdUnitResultStates.EXPIRED);
            getAdUnitResultProcessor().onUpdateAdUnitResult(adUnitResult);

            NativeAdAdapter adapter = adUnitResult.getAdAdapter();
            adapter.closeAd();

            o7AdsShowCallback = null;
        } else {
            LOGGER.debug("closeAd() - Ad state is {}, ad was not shown yet - Exit", adUnitResult.getState());
        }

    }
}
