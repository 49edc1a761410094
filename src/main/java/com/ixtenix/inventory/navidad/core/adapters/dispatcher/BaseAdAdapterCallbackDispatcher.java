/*
 * Forwards each SDK callback of an adapter along two paths. One is an analytics event built from
 * the adapter's request context, sent only when that context and the analytics service exist; the
 * other is a call on whichever load or show callback is currently set. Per-load state lives in
 * three volatile flags that setAdAdapterLoadCallback resets, so one dispatcher can serve repeated
 * loads as long as each load starts with that call. Load results are gated by loadResolved while
 * show results are not, and completion is remembered only to decide the reward flag passed on
 * dismissal.
 */
package com.ixtenix.inventory.navidad.core.adapters.dispatcher;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterLoadCallback;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdCompleted;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.events.types.AdLoadFailed;
import com.ixtenix.inventory.navidad.core.events.types.AdLoaded;
import com.ixtenix.inventory.navidad.core.events.types.AdRequestFiltered;
import com.ixtenix.inventory.navidad.core.events.types.AdRequested;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns an adapter's SDK callbacks into analytics events and into calls on the load callback of
 * the selector and the show callback of the display controller.
 * <p>
 * A load resolves once: after the ad loaded or failed, later load results are dropped. The ad
 * counts as rewarded on dismissal only if it completed first.
 */
public class BaseAdAdapterCallbackDispatcher implements AdAdapterCallbackDispatcher {
    private final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private final AppServices appServices;
    /**
     * Volatile so that a callback set or cleared on one thread is seen by dispatch calls on
     * another. Dispatch methods copy it to a local once, so a concurrent cleanup() cannot null it
     * between the check and the call.
     */
    private volatile AdAdapterLoadCallback adAdapterLoadCallback;
    private volatile AdAdapterShowCallback adAdapterShowCallback;
    /**
     * Set by the first loaded or failed result of a load and cleared only by
     * setAdAdapterLoadCallback; while it is set, further load results are logged and dropped.
     */
    private volatile boolean loadResolved = false;
    /**
     * Stays true after a successful load until the next setAdAdapterLoadCallback, because a later
     * failure is dropped by the loadResolved check.
     */
    private volatile boolean adLoaded = false;
    /**
     * Set by dispatchAdCompleted and read on dismissal when the adapter passes no reward flag of
     * its own.
     */
    private volatile boolean adCompleted = false;

    public BaseAdAdapterCallbackDispatcher(AppServices appServices) {
        this.appServices = appServices;
    }

    @Override
    public void cleanup() {
        // Only the load callback is dropped. Later load results still set the flags and send
        // events but reach no selector, while show callbacks keep reaching the display controller.
        adAdapterLoadCallback = null;
    }

    @Override
    public void setAdAdapterLoadCallback(AdAdapterLoadCallback callback) {
        this.adAdapterLoadCallback = callback;
        // Resetting the flags here opens a fresh load. Without it, a second load on the same
        // dispatcher would be dropped as already resolved, and a completion from the previous show
        // could mark the next dismissal as rewarded.
        this.loadResolved = false;
        this.adLoaded = false;
        this.adCompleted = false;
    }

    @Override
    public void setAdAdapterShowCallback(AdAdapterShowCallback callback) {
        this.adAdapterShowCallback = callback;
    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    private void sendEvent(com.ixtenix.inventory.api.core.AdEvent event) {
        // Either the services or their analytics service may be absent; the event is then skipped
        // without error.
        if (appServices != null && appServices.getAnalyticsService() != null) {
            appServices.getAnalyticsService().sendAdEvent(event);
        }
    }

    @Override
    public void dispatchAdRequested(BaseAdAdapter adapter) {
        RequestContext context = adapter.getRequestContext();
        // Here and in the other dispatch methods, an adapter without a request context sends no
        // event, but the callbacks still fire.
        if (context != null) {
            sendEvent(new AdRequested(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    context.getRequestIndex(), context.getAdSelectorId(), context.getRequestId(),
                    context.isPreloaded(), AdEventUtil.getInstance()));
            context.getAdRequestedTimestamp();
        }
    }

    @Override
    public void dispatchAdLoaded(BaseAdAdapter adapter) {
        if (loadResolved) {
            LOGGER.debug("dispatchAdLoaded() - load already resolved for {}", adapter.getAdProviderId());
            return;
        }
        // The flag is set before the event and the callback, so a result that arrives while the
        // callback runs is already dropped.
        loadResolved = true;
        adLoaded = true;
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            // Load time is the resolved timestamp minus the requested one; for example, requested
            // at 1000 and resolved at 1450 gives 450.
            sendEvent(new AdLoaded(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    context.getRequestIndex(), context.getAdSelectorId(), context.getRequestId(),
                    context.getAdLoadResolvedTimestamp() - context.getAdRequestedTimestamp(), AdEventUtil.getInstance()));
        }
        AdAdapterLoadCallback callback = adAdapterLoadCallback;
        if (callback != null) {
            callback.onAdLoaded(adapter);
        }
    }

    @Override
    public void dispatchAdLoadFailed(BaseAdAdapter adapter, AdRequestError adRequestError) {
        if (loadResolved) {
            LOGGER.debug("dispatchAdLoadFailed() - load already resolved for {}", adapter.getAdProviderId());
            return;
        }
        // adLoaded is left false, so isAdLoaded() reports false after a failure.
        loadResolved = true;
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            // The reason comes from the error's enum and the message from the error itself, so
            // adRequestError must be non-null here.
            sendEvent(new AdLoadFailed(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    context.getRequestIndex(), adRequestError.getError().getReason(), context.getAdSelectorId(),
                    context.getRequestId(), context.getAdLoadResolvedTimestamp() - context.getAdRequestedTimestamp(),
                    AdEventUtil.getInstance(), adRequestError.getErrorMessage()));
        }
        AdAdapterLoadCallback callback = adAdapterLoadCallback;
        if (callback != null) {
            callback.onAdLoadFailed(adapter, adRequestError);
        }
    }

    /**
     * A filtered request sends an AdRequestFiltered event and, through dispatchAdLoadFailed, an
     * AdLoadFailed event as well. If the load was already resolved, only the first event is sent
     * and the selector hears nothing.
     */
    @Override
    public void dispatchAdRequestFiltered(BaseAdAdapter adapter, AdapterFilter adapterFilter) {
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            sendEvent(new AdRequestFiltered(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    context.getRequestIndex(), adapter.getAdNetworkName(), adapterFilter.getAdapterFilterType().getFilterId(),
                    context.getRequestId(), AdEventUtil.getInstance()));
        }
        // A filtered adapter never loads: the selector is told at once so it can go on.
        dispatchAdLoadFailed(adapter, new AdRequestError(
                com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors.OTHER,
                "Filtered by " + adapterFilter.getAdapterFilterType().getFilterId()));
    }

    /**
     * Preload callbacks only log the provider or adapter id: they send no event, change no flag
     * and call no callback.
     */
    @Override
    public void dispatchAdPreloadRequested(BaseAdAdapter adapter, RequestContext requestContext) {
        LOGGER.debug("dispatchAdPreloadRequested() - {}", adapter.getAdProviderId());
    }

    @Override
    public void dispatchAdPreloaded(BaseAdAdapter adapter, Map<String, String> adapterParameters, RequestContext requestContext) {
        LOGGER.debug("dispatchAdPreloaded() - {}", adapter.getAdProviderId());
    }

    @Override
    public void dispatchAdPreloadFailed(BaseAdAdapter adapter, AdRequestError adRequestError, RequestContext requestContext) {
        LOGGER.debug("dispatchAdPreloadFailed() - {}", adapter.getAdProviderId());
    }

    @Override
    public void dispatchAdPreloadRequestFiltered(BaseAdAdapter adapter, String adapterId, RequestContext requestContext) {
        LOGGER.debug("dispatchAdPreloadRequestFiltered() - {}", adapterId);
    }

    @Override
    public void dispatchAdShown(BaseAdAdapter adapter) {
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            context.getAdShowResolvedTimestamp();
        }
        // A shown ad sends no analytics event; only the show callback is told, as in
        // dispatchAdShownForCallback.
        AdAdapterShowCallback callback = adAdapterShowCallback;
        if (callback != null) {
            callback.adShown(adapter);
        }
    }

    @Override
    public void dispatchAdShownForCallback(BaseAdAdapter adapter) {
        AdAdapterShowCallback callback = adAdapterShowCallback;
        if (callback != null) {
            callback.adShown(adapter);
        }
    }

    @Override
    public void dispatchAdShowFailed(BaseAdAdapter adapter, AdShowError adShowError) {
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            // Show time is show resolved minus load resolved; for example, 1450 and 2000 give 550.
            sendEvent(new AdShowFailed(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    adShowError.getError().getReason(), context.getAdSelectorId(), context.getRequestId(),
                    context.getAdShowResolvedTimestamp() - context.getAdLoadResolvedTimestamp(),
                    AdEventUtil.getInstance(), adShowError.getErrorMessage()));
        }
        AdAdapterShowCallback callback = adAdapterShowCallback;
        if (callback != null) {
            callback.adShowFailed(adapter, adShowError.getErrorMessage());
        }
    }

    @Override
    public void dispatchAdClicked(BaseAdAdapter adapter) {
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            context.getAdClickedTimestamp();
        }
        // A click sends no event and changes no flag.
        AdAdapterShowCallback callback = adAdapterShowCallback;
        if (callback != null) {
            callback.adClicked(adapter);
        }
    }

    /**
     * For example, null after a completed ad gives rewarded true, while Boolean.FALSE gives false
     * even when the ad completed.
     */
    @Override
    public void dispatchAdDismissed(BaseAdAdapter adapter, Boolean isUserInteraction) {
        // Rewarded adapters hand their own "can reward" flag here; the others pass null, and then
        // only a completed ad counts.
        boolean rewarded = isUserInteraction != null ? isUserInteraction : adCompleted;
        // Dismissal is not gated by any flag, so each call sends an event and calls the callback
        // again.
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            sendEvent(new AdDismissed(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    context.getRequestIndex(), context.getAdSelectorId(), context.getRequestId(),
                    context.getAdEndedTimestamp() - context.getAdShowResolvedTimestamp(),
                    AdEventUtil.getInstance(), rewarded));
        }
        AdAdapterShowCallback callback = adAdapterShowCallback;
        if (callback != null) {
            callback.adDismissed(adapter, rewarded);
        }
    }

    @Override
    public void dispatchAdCompleted(BaseAdAdapter adapter) {
        // Set before the event so that a dismissal arriving after completion reports rewarded;
        // completion itself calls no show callback.
        adCompleted = true;
        RequestContext context = adapter.getRequestContext();
        if (context != null) {
            sendEvent(new AdCompleted(context.getAdUnit(), adapter.getAdProviderId(), context.getSelectionId(),
                    context.getRequestIndex(), context.getAdSelectorId(), context.getRequestId(),
                    context.getAdRewardedTimestamp() - context.getAdShowResolvedTimestamp(), AdEventUtil.getInstance()));
        }
    }
}
