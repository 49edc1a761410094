/*
 * Stores default banner results with BaseAdStorageController and adds two banner-specific pieces.
 * At construction it installs a banner comparator for result states. When the base class asks for
 * a dismissal event, it builds an AdDismissed from the adapter's request context and sends it to
 * the analytics service.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultStateComparator;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;

import javax.inject.Inject;

public class DefaultBannerAdStorageController extends BaseAdStorageController<DefaultBannerAdUnitResult> {

    /**
     * Kept so that fireDismissedEvent can reach the analytics service later.
     */
    private AppServices appServices;

    @Inject
    public DefaultBannerAdStorageController(AppServices appServices) {
        this.appServices = appServices;
        // The comparator is set in the constructor, so it is in place before this controller can
        // be used. It is built from the app context service that appServices returns.
        this.setAdUnitResultStateComparator(new BannerAdUnitResultStateComparator<>(appServices.getAppContextService()));
    }

    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long currentTimestamp) {
        // The request context supplies the ad unit, the selection, request and selector
        // identifiers, and both timestamps. The adapter itself adds only the provider id.
        RequestContext requestContext = adAdapter.getRequestContext();
        // The duration argument is the ad-ended timestamp minus the show-resolved timestamp. For
        // example, ended at 15000 and resolved at 12000 gives 3000, in the units of those
        // timestamps.
        AdDismissed adDismissed = new AdDismissed(
                requestContext.getAdUnit(),
                adAdapter.getAdProviderId(),
                requestContext.getSelectionId(),
                requestContext.getRequestIndex(),
                requestContext.getAdSelectorId(),
                requestContext.getRequestId(),
                requestContext.getAdEndedTimestamp() - requestContext.getAdShowResolvedTimestamp(),
                AdEventUtil.getInstance(),
                null
        );
        // The event is handed to the analytics service that appServices returns at the moment of
        // sending.
        appServices.getAnalyticsService().sendAdEvent(adDismissed);
    }

}
