/*
 * Stores adjustable banner results using a banner-specific state comparator and reports dismissals
 * to analytics. The constructor keeps the app services and installs the comparator.
 * fireDismissedEvent later uses those services to send an AdDismissed event built from the
 * adapter's request context.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultStateComparator;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;

import javax.inject.Inject;

public class AdjustableBannerAdStorageController extends BaseAdStorageController<AdjustableBannerAdUnitResult> {

    private AppServices appServices;

    @Inject
    public AdjustableBannerAdStorageController(AppServices appServices) {
        this.appServices = appServices;
        // Set once at construction, before any result can be stored through this instance.
        setAdUnitResultStateComparator(new BannerAdUnitResultStateComparator<>(appServices.getAppContextService()));
    }

    @Override
    protected void fireDismissedEvent(final AdAdapter adAdapter, final long adVisibleTime) {
        final RequestContext context = adAdapter.getRequestContext();
        // Event fields come from the request context plus the adapter's provider id. The duration
        // is the ended timestamp minus the show-resolved timestamp; for example, 12000 and 9500
        // give 2500.
        appServices.getAnalyticsService().sendAdEvent(new AdDismissed(
            context.getAdUnit(),
            adAdapter.getAdProviderId(),
            context.getSelectionId(),
            context.getRequestIndex(),
            context.getAdSelectorId(),
            context.getRequestId(),
            context.getAdEndedTimestamp()
                - context.getAdShowResolvedTimestamp(),
            AdEventUtil.getInstance(),
            null
        ));
    }
}
