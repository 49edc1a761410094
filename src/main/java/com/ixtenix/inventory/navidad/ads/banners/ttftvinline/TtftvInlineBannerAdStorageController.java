/*
 * Stores TTFTV inline banner results with banner state ordering and reports dismissals to
 * analytics. The constructor installs a banner state comparator built from the app context
 * service. The dismissal hook turns the adapter's request context into an AdDismissed event and
 * sends it through the stored services.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultStateComparator;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;

import javax.inject.Inject;

public class TtftvInlineBannerAdStorageController
        extends BaseAdStorageController<TtftvInlineBannerAdUnitResult> {

    private AppServices appServices;

    @Inject
    public TtftvInlineBannerAdStorageController(AppServices appServices) {
        this.appServices = appServices;
        // The comparator is installed during construction, so banner ordering is in place from the
        // first use of this storage.
        setAdUnitResultStateComparator(new BannerAdUnitResultStateComparator<>(appServices.getAppContextService()));
    }
    
    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long dismissedTimestamp) {
        RequestContext requestContext = adAdapter.getRequestContext();

        // The shown duration is the ad-ended timestamp minus the show-resolved timestamp from the
        // request context. For example, 15000 minus 12000 gives 3000, in whatever unit the
        // timestamps use.
        AdDismissed adDismissed = new AdDismissed(
                requestContext.getAdUnit(),
                adAdapter.getAdProviderId(),
                requestContext.getSelectionId(),
                requestContext.getRequestIndex(),
                requestContext.getAdSelectorId(),
                requestContext.getRequestId(),
                requestContext.getAdEndedTimestamp() - requestContext.getAdShowResolvedTimestamp(),
                AdEventUtil.getInstance(),
                null);
        appServices.getAnalyticsService().sendAdEvent(adDismissed);
    }
}
