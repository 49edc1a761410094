package com.ixtenix.inventory.navidad.ads.banners;

import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultStateComparator;

/**
 * Orders stored banners (and MRECs) by state; among banners in the same state an online banner comes before
 * the offline one while the device has connectivity, otherwise the deeper comparator decides.
 */
public class BannerAdUnitResultStateComparator<T extends AdUnitResult<?>> extends AdUnitResultStateComparator<T> {

    private final AppContextService appContextService;

    public BannerAdUnitResultStateComparator(AppContextService appContextService) {
        this.appContextService = appContextService;
    }

    @Override
    public int compare(T first, T second) {
        // States are ordered by their declaration order in the enum.
        int byState = first.getState().compareTo(second.getState());
        if (byState != 0) {
            return byState;
        }
        boolean firstOffline = first.getAdAdapter().isOfflineAd();
        boolean secondOffline = second.getAdAdapter().isOfflineAd();
        // Without connectivity, online and offline banners in the same state fall through to the
        // deeper comparator.
        if (firstOffline != secondOffline && appContextService.hasConnectivity()) {
            // A positive result puts the offline banner after the online one.
            return firstOffline ? 1 : -1;
        }
        // With no deeper comparator, banners in the same state and of the same kind compare as
        // equal.
        return getDeeperComparator() != null ? getDeeperComparator().compare(first, second) : 0;
    }
}
