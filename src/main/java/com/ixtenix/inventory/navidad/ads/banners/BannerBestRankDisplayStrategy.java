package com.ixtenix.inventory.navidad.ads.banners;

import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import java.util.concurrent.TimeUnit;

/**
 * Shows the best ranked banner of the storage; the retry interval comes from the display strategy
 * config in seconds.
 */
public class BannerBestRankDisplayStrategy<T extends BaseBannerAdUnitResult> extends BannerAdDisplayStrategy<T> {

    /**
     * Fixed once at construction, so later config changes never reach an existing instance.
     */
    private final long reloadTimeIntervalMillis;

    public BannerBestRankDisplayStrategy(AdStorageController<T> adStorageController, int bannerRetryLoadIntervalSecs) {
        super(adStorageController);
        // For example, 30 seconds gives 30000; an int input cannot overflow the long result.
        this.reloadTimeIntervalMillis = TimeUnit.SECONDS.toMillis(bannerRetryLoadIntervalSecs);
    }

    @Override
    public long getReloadTimeIntervalMillis() {
        return reloadTimeIntervalMillis;
    }
}
