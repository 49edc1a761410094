/*
 * Stores TTFTV banner results and reports their dismissal as analytics events. The constructor
 * installs the banner state comparator built from the app context service. The kept AppServices
 * reference is used later to reach the analytics service when a dismissal fires.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultStateComparator;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;

import javax.inject.Inject;

/**
 * This AdStorageController will save AdUnitResult objects for the TTFTV banner type.
 * <p>
 * The priority of stored AdUnitResult objects is decided by a banner state comparator.
 */
public class TtftvBannerAdStorageController extends BaseAdStorageController<TtftvBannerAdUnitResult> {

    private AppServices appServices;

    @Inject
    public TtftvBannerAdStorageController(AppServices appServices) {
        super();
        this.appServices = appServices;
        // The comparator is set during construction, so its ordering is in effect before any
        // result can be stored through this instance.
        setAdUnitResultStateComparator(new BannerAdUnitResultStateComparator<>(appServices.getAppContextService()));
    }

    /**
     * Builds AdDismissed from the adapter's request context. The duration is the ended timestamp
     * minus the show-resolved timestamp: for example, 7500 and 2500 give 5000. The result is
     * negative whenever the stored end comes before the resolution.
     */
    @Override
    protected void fireDismissedEvent(AdAdapter adapter, long timestamp) {
        RequestContext requestContext = adapter.getRequestContext();

        appServices.getAnalyticsService().sendAdEvent(new AdDismissed(requestContext.getAdUnit(),
                adapter.getAdProviderId(),
                requestContext.getSelectionId(), requestContext.getRequestIndex(),
                requestContext.getAdSelectorId(), requestContext.getRequestId(),
                requestContext.getAdEndedTimestamp() - requestContext.getAdShowResolvedTimestamp(),
                AdEventUtil.getInstance(), null));
    }

}
