/*
 * Turns a display-strategy config into a banner display strategy for adjustable banners, sharing
 * the registry's storage controller with the strategy it creates.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.BannerBestRankDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

public class AdjustableBannerAdDisplayRegistry extends BaseAdDisplayRegistry<AdjustableBannerAdUnitResult, BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>> {
    @Inject
    public AdjustableBannerAdDisplayRegistry(AdStorageController<AdjustableBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public BannerAdDisplayStrategy<AdjustableBannerAdUnitResult> getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig config) {
        // Enum.valueOf matches the config id exactly against constant names. An unknown id throws
        // IllegalArgumentException and a null id throws NullPointerException, both before the
        // switch is reached.
        AdDisplayStrategies displayStrategy = AdDisplayStrategies.valueOf(config.getId());

        switch (displayStrategy) {
            case BEST_RANK:
                return new BannerBestRankDisplayStrategy<>(adStorageController, config.getBannerRetryLoadIntervalSecs());

            // Any other known strategy yields null, so callers must handle the case of no
            // strategy.
            default:
                return null;
        }
    }
}
