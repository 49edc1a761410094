/*
 * Storage controller for TTFTV MREC results. It orders stored results with the banner state
 * comparator and, when an ad is dismissed, reports an AdDismissed analytics event built from the
 * adapter's request context.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultStateComparator;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;

import javax.inject.Inject;

public class TtftvMrecAdStorageController extends BaseAdStorageController<TtftvMrecAdUnitResult> {
    private AppServices appServices;

    @Inject
    public TtftvMrecAdStorageController(AppServices appServices) {
        this.appServices = appServices;
        // The banner comparator is reused for MREC results and is given the app context service.
        // It must be set here in the constructor, before any results are stored.
        setAdUnitResultStateComparator(new BannerAdUnitResultStateComparator<>(appServices.getAppContextService()));
    }

    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long adDismissedTimestamp) {
        RequestContext adtRequestContext = adAdapter.getRequestContext();

        // The duration argument is the ad-ended timestamp minus the show-resolved timestamp. For
        // example, 15000 ended minus 3000 resolved gives 12000.
        AdDismissed adDismissed = new AdDismissed(
                adtRequestContext.getAdUnit(),
                adAdapter.getAdProviderId(),
                adtRequestContext.getSelectionId(),
                adtRequestContext.getRequestIndex(),
                adtRequestContext.getAdSelectorId(),
                adtRequestContext.getRequestId(),
                adtRequestContext.getAdEndedTimestamp() - adtRequestContext.getAdShowResolvedTimestamp(),
                AdEventUtil.getInstance(),
                null
        );

        appServices.getAnalyticsService().sendAdEvent(adDismissed);
    }
}
