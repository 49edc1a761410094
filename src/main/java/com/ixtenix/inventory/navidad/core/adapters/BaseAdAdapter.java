/*
 * Base class for ad network adapters. It holds an adapter's identity, load timeout, score and
 * storage settings, and sends each load and show outcome to an AdAdapterCallbackDispatcher. A load
 * starts in loadNewAd, which registers the load callback, checks the filters, and then either asks
 * the subclass to loadAd or reports the request as filtered. The subclass reports back through the
 * invoke methods. Load events and timeouts share one reentrant lock, so a load result and a
 * timeout are never dispatched at the same moment, while show events are posted to the main
 * thread. Each failure, filter or timeout path ends in cleanup.
 */
package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAdAdapter implements AdAdapter {
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private String adProviderId;
    private String adNetworkName;
    private boolean iba;
    private long adapterTimeoutMillis;

    private List<AdapterFilter> adapterFilters;

    /**
     * Guards each call that sets the load callback or dispatches load results, timeouts and
     * cleanup. It is reentrant because cleanup() takes it again while loadNewAd, onAdTimeout or
     * invokeAdLoadFailed already hold it.
     */
    private Lock adAdapterCallbackDispatcherLock = new ReentrantLock();

    protected AppServices appServices;
    protected TaskExecutorService taskExecutorService;
    protected AdAdapterCallbackDispatcher adAdapterCallbackDispatcher;
    private RequestContext requestContext;
    private int storageCount;
    private boolean isOffline = false;

    private double score;

    public BaseAdAdapter () {
    }

    public BaseAdAdapter (String adProviderId, String adNetworkName, boolean iba, int adapterTimeoutSeconds,
            List<AdapterFilter> adapterFilters, AppServices appServices,
            TaskExecutorService taskExecutorService,
            AdAdapterCallbackDispatcher adAdapterCallbackDispatcher, double score) {
        this.adProviderId = adProviderId;
        this.adNetworkName = adNetworkName;
        this.iba = iba;
        // Stored in milliseconds, so 30 seconds becomes 30000, the value
        // getAdapterLoadTimeoutMillis returns.
        this.adapterTimeoutMillis = TimeUnit.SECONDS.toMillis(adapterTimeoutSeconds);
        this.adapterFilters = adapterFilters;
        this.appServices = appServices;
        this.taskExecutorService = taskExecutorService;
        this.adAdapterCallbackDispatcher = adAdapterCallbackDispatcher;
        
        // Starts at zero and is changed only through setStorageCount.
        this.storageCount = 0;
        this.score = score;
    }

    /**
     * Does nothing by default, so subclasses override it when they need the Activity before
     * loading.
     */
    @Override
    public void setup(Activity activity) {

    }

    @Override
    public void cleanup() {
        LOGGER.debug("cleanup() - Entry");
        // The dispatcher is cleared under the lock so that no load event is dispatched halfway
        // through. The subclass's own cleanup goes to the task executor for the main thread rather
        // than running inline, so it may run after this method returns.
        adAdapterCallbackDispatcherLock.lock();
        try {
            adAdapterCallbackDispatcher.cleanup();
            taskExecutorService.executeTaskOnMainThread(this::cleanupAdapter);
        } finally {
            adAdapterCallbackDispatcherLock.unlock();
        }

        LOGGER.debug("cleanup() - Exit");
    }

    /**
     * Checks the filters in list order and returns the first whose isFiltered is true for the
     * subclass's filter context, so an earlier filter wins when several match. Returns null when
     * none match or the list is empty.
     */
    private AdapterFilter getActiveAdapterFilter(List<AdapterFilter> adapterFilters) {
        SampleAdapterFilterContext filterContext = getFilterContext();

        for (AdapterFilter filter : adapterFilters) {
            if (filter.isFiltered(filterContext)) {
                LOGGER.debug("Adapter {} is being filtered by {}", adProviderId,
                        filter.getAdapterFilterType().getFilterId());
                return filter;
            }
        }

        return null;
    }

    protected abstract void cleanupAdapter();

    protected abstract SampleAdapterFilterContext getFilterContext();

    /**
     * A null filter list means no filter applies.
     */
    protected AdapterFilter getActiveAdapterFilter() {
        return adapterFilters != null ? getActiveAdapterFilter(adapterFilters) : null;
    }

    @Override
    public String getAdProviderId() {
        return adProviderId;
    }

    @Override
    public String getAdNetworkName() {
        return adNetworkName;
    }

    @Override
    public long getAdapterLoadTimeoutMillis() {
        return adapterTimeoutMillis;
    }

    public boolean isIba() {
        return iba;
    }

    /**
     * Defaults to false; subclasses may override it.
     */
    @Override
    public boolean useAdProviderIdForStorageCount() {
        return false;
    }

    @Override
    public void loadNewAd(AdAdapterLoadCallback adAdapterCallback, Activity activity, RequestContext requestContext) {
        // Loading has to start on the main thread; the task executor performs that check.
        taskExecutorService.ensureMainThread();
        adAdapterCallbackDispatcherLock.lock();
        try {
            // The callback is registered before any dispatch so that the requested, filtered and
            // later loaded or failed events reach it.
            adAdapterCallbackDispatcher.setAdAdapterLoadCallback(adAdapterCallback);
            this.requestContext = requestContext;
            AdapterFilter activeAdapterFilter = getActiveAdapterFilter(adapterFilters);
            if (activeAdapterFilter == null) {
                adAdapterCallbackDispatcher.dispatchAdRequested(this);
                loadAd(activity);
            } else {
                LOGGER.debug("Adapter {} is filtered and will not be shown", adProviderId);
                // A filtered request never reaches loadAd. It is reported, and the adapter is
                // cleaned up at once, re-entering the lock already held here.
                adAdapterCallbackDispatcher.dispatchAdRequestFiltered(this, activeAdapterFilter);
                cleanup();
            }
        } finally {
            adAdapterCallbackDispatcherLock.unlock();
        }
    }

    /**
     * Subclasses start the network request here and report the outcome through invokeAdLoaded or
     * invokeAdLoadFailed, which dispatch it under the same lock.
     */
    protected abstract void loadAd(Activity activity);

    @Override
    public RequestContext getRequestContext() {
        return this.requestContext;
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public boolean onAdTimeout() {
        LOGGER.debug("onAdTimeout() - invoked");
        // Returns true only when the timeout was dispatched as a load failure and followed by
        // cleanup. It returns false when another thread held the lock at that moment, because that
        // thread was dispatching a load event.
        boolean isHandled = false;
        // The timeout is only handled when no other callback currently holds the lock
        if (adAdapterCallbackDispatcherLock.tryLock()) {
            isHandled = true;
            try {
                adAdapterCallbackDispatcher
                        .dispatchAdLoadFailed(this, new AdRequestError(AdAdapterLoadErrors.TIMEOUT, "Adapter timed out"));
                cleanup();
            } finally {
                adAdapterCallbackDispatcherLock.unlock();
            }
        }
        LOGGER.debug("onAdTimeout() - isHandledSuccessfully = {} - Exit", isHandled);
        return isHandled;
    }

    @Override
    public boolean isOfflineAd() {
        return this.isOffline;
    }

    /**
     * Unlike the failure path, a successful load keeps the adapter alive for showing, so no
     * cleanup follows.
     */
    public void invokeAdLoaded() {
        adAdapterCallbackDispatcherLock.lock();
        try {
            adAdapterCallbackDispatcher.dispatchAdLoaded(this);
        } finally {
            adAdapterCallbackDispatcherLock.unlock();
        }
    }

    public void invokeAdLoadFailed(AdRequestError adRequestError) {
        adAdapterCallbackDispatcherLock.lock();
        try {
            adAdapterCallbackDispatcher.dispatchAdLoadFailed(this, adRequestError);
            cleanup();
        } finally {
            adAdapterCallbackDispatcherLock.unlock();
        }
    }

    /**
     * Show-side events are posted to the main thread and dispatched without taking the lock.
     */
    public void invokeAdShown() {
        taskExecutorService.executeTaskOnMainThread(() -> adAdapterCallbackDispatcher.dispatchAdShown(this));
    }

    public void invokeAdShownCallback() {
        taskExecutorService.executeTaskOnMainThread(() -> adAdapterCallbackDispatcher.dispatchAdShownForCallback(this));
    }

    /**
     * The failure is dispatched before cleanup, while the dispatcher still holds its callbacks.
     */
    public void invokeAdShowFailed(AdShowError adShowError) {
        taskExecutorService.executeTaskOnMainThread(() -> {
            adAdapterCallbackDispatcher.dispatchAdShowFailed(this, adShowError);
            cleanup();
        });
    }

    public void invokeAdClicked() {
        taskExecutorService.executeTaskOnMainThread(() -> adAdapterCallbackDispatcher.dispatchAdClicked(this));
    }

    /**
     * Passes null for isUserInteraction, so the dispatcher receives no value rather than true or
     * false.
     */
    public void invokeAdDismissed(boolean cleanup) {
        invokeAdDismissed(cleanup, null);
    }

    public void invokeAdDismissed(boolean cleanup, Boolean isUserInteraction) {
        taskExecutorService.executeTaskOnMainThread(() -> {
            adAdapterCallbackDispatcher.dispatchAdDismissed(this, isUserInteraction);
            // Cleanup is optional here, so a caller can report a dismissal and still keep the
            // adapter.
            if (cleanup) {
                cleanup();
            }
        });
    }

    public void setAdAdapterShowCallback(AdAdapterShowCallback adAdapterShowCallback) {
        adAdapterCallbackDispatcher.setAdAdapterShowCallback(adAdapterShowCallback);
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    @Override
    public double getScore() {
        return this.score;
    }

    @Override
    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public void setStorageCount(int storageCount) {
        this.storageCount = storageCount;
    }

    @Override
    public int getStorageCount() {
        return storageCount;
    }

    @Override
    public List<AdUnitResultStates> getStorageLoadedStates() {
        // READY and DISPLAYED count as loaded. Arrays.asList gives a fixed-size list, so callers
        // cannot add or remove entries.
        return Arrays.asList(AdUnitResultStates.READY, AdUnitResultStates.DISPLAYED);
    }

    @Override
    public List<AdUnitResultStates> getStorageLoadInvalidStates() {
        // Builds a new modifiable list on each call, holding only EXPIRED.
        List<AdUnitResultStates> stateList = new ArrayList<>();
        stateList.add(AdUnitResultStates.EXPIRED);
        return stateList;
    }

}
