/*
 * Base class for showing one ad unit's ad. It looks up the unit's display strategy from the ad
 * config and retrieves a stored result from that strategy. It then hands the show to the main
 * thread, and logs each adapter callback before passing it to the app's show callback. Subclasses
 * supply getAdUnit and set o7AdsShowCallback before a show, then call retrieveAdUnitResult
 * followed by invokeShow, as the fullpage subclass does. Every adapter callback starts with
 * ensureMainThread, so failures found here are posted to the main thread instead of being reported
 * inline.
 */
package com.ixtenix.inventory.navidad.core.display;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdRetrieved;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AdDisplayController<T extends AdUnitResult<?>, U extends BaseAdDisplayStrategy<T>> implements AdAdapterShowCallback {

    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");
    
    protected static final String NO_DISPLAY_STRATEGY_ERROR = "DisplayStrategy not available";
    protected static final String SHOW_FAIL_MESSAGE_ADAPTER_NULL = "Ad adapter null";

    private AdDisplayRegistry<U> adDisplayRegistry;
    private AdUnitResultProcessor<T> adUnitResultProcessor;

    protected TaskExecutorService displayControllerTaskExecutorService;
    protected TaskExecutorService taskExecutorService;
    protected AppServices appServices;

    /**
     * Set by a subclass when a show begins; while it is null, the callbacks below only log.
     */
    protected O7AdsShowCallback o7AdsShowCallback;

    private AdEventUtil adEventUtil;

    public AdDisplayController(
            final AdDisplayRegistry<U> adDisplayRegistry,
            final AdUnitResultProcessor<T> adUnitResultProcessor,
            final TaskExecutorService displayControllerTaskExecutorService,
            final TaskExecutorService taskExecutorService,
            final AppServices appServices,
            AdEventUtil adEventUtil) {
        this.adDisplayRegistry = adDisplayRegistry;
        this.adUnitResultProcessor = adUnitResultProcessor;
        this.displayControllerTaskExecutorService = displayControllerTaskExecutorService;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;

        this.adEventUtil = adEventUtil;
    }

    protected O7AdsShowCallback getO7AdsShowCallback() {
        return o7AdsShowCallback;
    }

    /**
     * Looks the strategy up in the ad config on every call, so the next show picks up a config
     * change. Returns null when either the unit config or its display strategy config is absent,
     * and every caller has to handle that null.
     */
    protected U getAdDisplayStrategy() {
        NavidAdConfig.AdUnitConfig adUnitConfig = appServices.getAdConfigTranslator().getAdUnitConfig(
                getAdUnit());

        if (adUnitConfig != null) {
            NavidAdConfig.DisplayStrategyConfig displayStrategyConfig = adUnitConfig
                    .getDisplayStrategyConfig();
            if (displayStrategyConfig != null) {
                LOGGER.debug("getAdDisplayStrategy() - {}", displayStrategyConfig.getId());
                return adDisplayRegistry.getAdDisplayStrategy(displayStrategyConfig);
            } else {
                LOGGER.debug("getAdDisplayStrategy() - no display strategy");
                return null;
            }
        } else {
            LOGGER.debug("getAdDisplayStrategy() - no display strategy");
            return null;
        }
    }

    protected AdUnitResultProcessor<T> getAdUnitResultProcessor() {
        return adUnitResultProcessor;
    }

    /**
     * Runs inside the main-thread display task, immediately before the adapter is asked to show
     * the ad.
     */
    protected void onAdWillShow(AdAdapter adAdapter) {
        taskExecutorService.ensureMainThread();
        String adProviderId = adAdapter.getAdProviderId();
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "Ad will show: {}", adProviderId);
        if (o7AdsShowCallback != null) {
            o7AdsShowCallback.onAdWillShow(getAdUnit(), adProviderId);
        }
    }

    @Override
    public void adShown(AdAdapter adAdapter) {
        taskExecutorService.ensureMainThread();
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "Ad shown: {}", adAdapter.getAdProviderId());
        if (o7AdsShowCallback != null) {
            o7AdsShowCallback.onAdShown(getAdUnit(), adAdapter.getAdProviderId());
        }
    }

    /**
     * adAdapter may be null here, because retrieveAdUnitResult and fireAdNotReady pass none. In
     * that case the provider id is reported as the literal string "null".
     */
    @Override
    public void adShowFailed(AdAdapter adAdapter, String errorMessage) {
        taskExecutorService.ensureMainThread();
        String adProviderId;

        if (adAdapter != null) {
            adProviderId = adAdapter.getAdProviderId();
        } else {
            adProviderId = "null";
        }

        LOGGER.info(LogMarkers.getFor(getAdUnit()), "Ad show failed: {} [{}]", adProviderId, errorMessage);
        if (o7AdsShowCallback != null) {
            o7AdsShowCallback.onAdShowFailed(getAdUnit(), adProviderId, errorMessage);
        }
    }

    /**
     * Unlike adShowFailed, this callback and the shown and clicked callbacks read adAdapter
     * without a null check, so adapters must pass themselves. rewarded is forwarded unchanged.
     */
    @Override
    public void adDismissed(AdAdapter adAdapter, boolean rewarded) {
        taskExecutorService.ensureMainThread();
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "Ad dismissed: {}", adAdapter.getAdProviderId());
        if (o7AdsShowCallback != null) {
            o7AdsShowCallback.onAdDismissed(getAdUnit(), adAdapter.getAdProviderId(), rewarded);
        }
    }

    @Override
    public void adClicked(AdAdapter adAdapter) {
        taskExecutorService.ensureMainThread();
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "Ad clicked: {}", adAdapter.getAdProviderId());
        if (o7AdsShowCallback != null) {
            o7AdsShowCallback.onAdClicked(getAdUnit(), adAdapter.getAdProviderId());
            // The offline-click notice is sent in addition to onAdClicked, and only when a
            // callback is set.
            if (adAdapter.isOfflineAd()) {
                o7AdsShowCallback.onOfflineAdClicked(getAdUnit());
            }
        }
    }

    protected abstract AdUnits getAdUnit();

    /**
     * Reports the not-ready reason by calling adShowFailed directly, so this method must itself
     * run on the main thread. The analytics AdShowFailed event is optional; it carries only the ad
     * unit and the reason, and its other fields are null or 0L.
     */
    protected void fireAdNotReady(boolean sendAdShowFailed) {
        LOGGER.debug("fireAdNotReady");

        adShowFailed(null, AdAdapterShowErrors.AD_NOT_READY.getReason());

        if(sendAdShowFailed) {
            appServices.getAnalyticsService().sendAdEvent(new AdShowFailed(getAdUnit(), null, 0L, AdAdapterShowErrors.AD_NOT_READY.getReason(), null, 0L, 0L, adEventUtil, AdAdapterShowErrors.AD_NOT_READY.getReason()));
        }
    }

    protected void sendAdRetrievedEvent(AdUnitResult<?> adUnitResult) {
        // The adapter's request context supplies the selection, request and selector ids, so
        // adUnitResult must hold a non-null adapter.
        RequestContext requestContext = adUnitResult.getAdAdapter().getRequestContext();

        // The strategy is looked up again only to get its name id for the event. Without a
        // strategy, no event is sent and only a warning is logged.
        U adDisplayStrategy = getAdDisplayStrategy();

        if (adDisplayStrategy != null) {
            // The latency field is the retrieved timestamp minus the load-resolved timestamp; for
            // example, 1500 minus 1200 gives 300.
            appServices.getAnalyticsService().sendAdEvent(new AdRetrieved(
                    requestContext.getAdUnit(),
                    adUnitResult.getAdAdapter().getAdProviderId(),
                    requestContext.getSelectionId(),
                    requestContext.getRequestIndex(),
                    adDisplayStrategy.getName().getId(),
                    requestContext.getAdSelectorId(),
                    requestContext.getRequestId(),
                    requestContext.getAdRetrievedTimestamp() - requestContext.getAdLoadResolvedTimestamp(),
                    adEventUtil
            ));
        } else {
            LOGGER.warn("Display strategy null");
        }
    }

    /**
     * Returns the next result from the unit's display strategy. If there is no strategy, or the
     * strategy has no ad, it queues adShowFailed and returns null. The failure goes through
     * executeTaskOnMainThread because adShowFailed begins with ensureMainThread.
     */
    protected T retrieveAdUnitResult(boolean sendAdRetrievedEvent) {
        T adUnitResult;

        U adDisplayStrategy = getAdDisplayStrategy();

        if (adDisplayStrategy == null) {
            taskExecutorService.executeTaskOnMainThread(() -> adShowFailed(null, NO_DISPLAY_STRATEGY_ERROR));

            LOGGER.debug("AdDisplayStrategy null - Exit");
            return null;
        }

        adUnitResult = adDisplayStrategy.retrieveAd();

        if (adUnitResult == null) {
            LOGGER.debug("AdResult is null");
            taskExecutorService.executeTaskOnMainThread(() -> adShowFailed(null, SHOW_FAIL_MESSAGE_ADAPTER_NULL));
            LOGGER.debug("showAd() - Exit");
            return null;
        }

        // AdRetrieved is sent only for a non-null result, after both null checks have passed.
        if (sendAdRetrievedEvent) {
            sendAdRetrievedEvent(adUnitResult);
        }

        return adUnitResult;
    }

    /**
     * The display runnable is queued first, and then the state is set and passed to the processor.
     * Nothing here depends on what the adapter later reports, so the result gets this state even
     * if the show fails.
     */
    protected void invokeShow(T adUnitResult, Runnable displayMethod, AdUnitResultStates state) {
        taskExecutorService.executeTaskOnMainThread(displayMethod);

        adUnitResult.setState(state);
        getAdUnitResultProcessor().onUpdateAdUnitResult(adUnitResult);
    }
}
