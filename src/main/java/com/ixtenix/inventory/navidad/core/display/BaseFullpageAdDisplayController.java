/*
 * Shows a fullpage ad for one ad unit. show stores the caller's callback and retrieves a stored
 * result through the base class. It then queues a main-thread task that announces the ad and asks
 * the adapter to show it, passing this controller as the adapter's show callback. The adapter's
 * outcome callbacks then flow through the base class to the caller.
 */
package com.ixtenix.inventory.navidad.core.display;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdShow;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.FullpageAdUnitResult;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

public abstract class BaseFullpageAdDisplayController<T extends FullpageAdUnitResult<? extends FullpageAdAdapter>,
        U extends BaseAdDisplayStrategy<T>> extends AdDisplayController<T, U>
        implements FullpageAdDisplayController {

    public BaseFullpageAdDisplayController(
            final AdDisplayRegistry<U> adDisplayRegistry,
            final AdUnitResultProcessor<T> adUnitResultProcessor,
            final TaskExecutorService displayControllerTaskExecutorService,
            final TaskExecutorService taskExecutorService,
            final AppServices appServices,
            final AdEventUtil adEventUtil) {
        super(adDisplayRegistry, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, appServices, adEventUtil);
    }
    
    @Override
    public void show(Activity activity, O7AdsShowCallback adsShowCallback) {
        LOGGER.info(LogMarkers.getFor(getAdUnit()),"show");

        //Check if Ad is in storage for this ad unit
        if (getAdDisplayStrategy() != null &&
                getAdDisplayStrategy().adStorageController != null &&
                getAdDisplayStrategy().adStorageController.getStorageSize() > 0) {
            // AdShow is counted only when the strategy and its storage controller both exist and
            // hold at least one ad. The show attempt below proceeds either way.
            appServices.getAnalyticsService().sendAdEvent(new AdShow(getAdUnit()));
        }

        // This must be assigned before showAd, because the failures queued by retrieveAdUnitResult
        // and the adapter's later callbacks read this field.
        this.o7AdsShowCallback = adsShowCallback;
        showAd(activity);

        LOGGER.debug("show() - Exit");
    }

    private void showAd(Activity activity) {
        T adUnitResult = retrieveAdUnitResult(true);

        if(adUnitResult == null) {
            // retrieveAdUnitResult has already queued the show-failed callback.
            LOGGER.debug("showAd() - Ad unit result null - Exit");
            return;
        }

        FullpageAdAdapter adAdapter = adUnitResult.getAdAdapter();

        // onAdWillShow runs in the same main-thread task, just before showNewAd. The result is
        // marked EXPIRED and handed to the processor as soon as this task is queued.
        invokeShow(adUnitResult, () -> {
            onAdWillShow(adAdapter);
            adAdapter.showNewAd(activity, this);
        }, AdUnitResultStates.EXPIRED);
    }
}
