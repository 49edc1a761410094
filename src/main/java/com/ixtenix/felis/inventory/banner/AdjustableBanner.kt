package com.ixtenix.felis.inventory.banner

/**
 * A banner that is preloaded before it is shown and sizes itself.
 */
interface AdjustableBanner : Banner {

    /**
     * Both callbacks have defaults, so a caller may preload without listening for the outcome.
     */
    fun load(onLoad: () -> Unit = AdjustableBannerDefaultAction1, onFail: () -> Unit = AdjustableBannerDefaultAction2)
}
