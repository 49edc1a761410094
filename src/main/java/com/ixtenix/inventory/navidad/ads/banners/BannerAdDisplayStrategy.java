package com.ixtenix.inventory.navidad.ads.banners;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Picks the banner to show and says how long to wait before looking for a new one when the
 * storage has none or the shown banner is finished.
 */
public abstract class BannerAdDisplayStrategy<T extends BaseBannerAdUnitResult> extends BaseAdDisplayStrategy<T> {

    public BannerAdDisplayStrategy(AdStorageController<T> adStorageController) {
        super(adStorageController);
    }

    /**
     * Milliseconds to wait before looking for a new banner when the storage has none or the shown
     * one is finished.
     */
    public abstract long getReloadTimeIntervalMillis();
}
