/*
 * Runs one waterfall pass on the calling thread. Before each request it checks whether the
 * selection was ended or a stop condition holds. It then posts the next adapter's load to the main
 * thread and blocks on a latch until that adapter answers or its load timeout passes. The first
 * adapter that loads is wrapped by the subclass's createAdUnitResult and added to the storage, and
 * the return value says whether the pass filled, got no fill or saw a timeout.
 */
package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterLoadCallback;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waterfall selection: asks the adapters one after the other, in the order given, and stores the
 * first ad that loads. An adapter that answers no fill, or does not answer within its load
 * timeout, passes the turn to the next one. A met stop condition ends the waterfall early.
 */
public abstract class BaseWaterfallAdSelector<T extends AdUnitResult<?>> extends BaseAdSelector<T> {

    /**
     * This is the selection's storage limit, so a storage-full condition holds as soon as one ad
     * is stored.
     */
    private static final int MAX_STORAGE_SIZE = 1;

    public BaseWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    /**
     * Wraps a loaded adapter of this unit into the result kept in the storage.
     */
    protected abstract T createAdUnitResult(AdAdapter adAdapter);

    @Override
    @SuppressWarnings("unchecked")
    protected AdSelectorResults startSelector(Activity activity,
                                              List<AdAdapter> adAdapters,
                                              List<StopCondition> stopConditions,
                                              AdStorageController adStorageController,
                                              AppServices appServices,
                                              SelectorControllerContext context) throws InterruptedException {
        setAdStorageController(adStorageController);
        SelectionContext selectionContext = new SelectionContext(context.getSelectionId(), getAdSelectorId(),
                adStorageController, MAX_STORAGE_SIZE);
        boolean anyTimedOut = false;

        for (int requestIndex = 0; requestIndex < adAdapters.size(); requestIndex++) {
            if (context.isEnded()) {
                LOGGER.debug("Selection ended - stop waterfall");
                break;
            }
            // The check runs before every request, the first one included. A non-null answer is
            // read as holding at least one condition, and its first entry decides the result.
            // Example: if the storage already holds one ad and storage-full is active,
            // FINISHED_FILL returns without any request. If the force stop comes first, the result
            // is FINISHED_NO_FILL.
            List<StopCondition> activeStopConditions = getActiveStopConditions(selectionContext, stopConditions);
            if (activeStopConditions != null) {
                return activeStopConditions.get(0).isStoppedWithFill()
                        ? AdSelectorResults.FINISHED_FILL : AdSelectorResults.FINISHED_NO_FILL;
            }

            AdAdapter adAdapter = adAdapters.get(requestIndex);
            RequestContext requestContext = new RequestContext.RequestContextBuilder(selectionContext, requestIndex,
                    getAdSelectorType().getAdUnitType()).build();

            // Each request gets a new latch and flag, so a late answer from an earlier adapter
            // only touches its own pair and cannot release this wait.
            CountDownLatch answered = new CountDownLatch(1);
            AtomicBoolean loaded = new AtomicBoolean(false);
            AdAdapterLoadCallback loadCallback = new AdAdapterLoadCallback() {
                @Override
                public void onAdLoaded(AdAdapter loadedAdapter) {
                    loaded.set(true);
                    answered.countDown();
                }

                @Override
                public void onAdLoadFailed(AdAdapter failedAdapter, AdRequestError adRequestError) {
                    LOGGER.debug("{} - load failed: {}", failedAdapter.getAdProviderId(), adRequestError);
                    answered.countDown();
                }
            };

            LOGGER.debug("Waterfall request {} - {}", requestIndex, adAdapter.getAdProviderId());
            // The load is posted to the main thread while this thread blocks below, and the
            // adapter's answer reaches the latch through loadCallback.
            getTaskExecutorService().executeTaskOnMainThread(() -> adAdapter.loadNewAd(loadCallback, activity, requestContext));

            if (!answered.await(adAdapter.getAdapterLoadTimeoutMillis(), TimeUnit.MILLISECONDS)) {
                // The adapter answers with a TIMEOUT failure unless its own answer got there first.
                if (adAdapter.onAdTimeout()) {
                    LOGGER.debug("{} - timed out", adAdapter.getAdProviderId());
                    anyTimedOut = true;
                    continue;
                }
                // onAdTimeout returned false, so the adapter's own answer is on its way; wait up
                // to one more timeout. If it still has not come, loaded stays false and the loop
                // moves on without counting a timeout.
                answered.await(adAdapter.getAdapterLoadTimeoutMillis(), TimeUnit.MILLISECONDS);
            }

            if (loaded.get()) {
                adStorageController.addAdResult(createAdUnitResult(adAdapter));
                return AdSelectorResults.FINISHED_FILL;
            }
        }

        // Example: no fill, then a timeout, then no fill gives FINISHED_TIMEOUT. An empty adapter
        // list, or an ended selection with no timeouts, gives FINISHED_NO_FILL.
        return anyTimedOut ? AdSelectorResults.FINISHED_TIMEOUT : AdSelectorResults.FINISHED_NO_FILL;
    }
}
