package com.ixtenix.inventory.api.core;

/**
 * Banner sizes in dp: NORMAL is a fixed 320x50, SMART keeps the height and spans the width,
 * FIT_PARENT fills the container.
 */
public enum BannerAdSizes {
    NORMAL(320, 50),
    /**
     * A zero dimension has no fixed size, and the container decides it.
     */
    SMART(0, 50),
    FIT_PARENT(0, 0);

    public final int widthDp;
    public final int heightDp;

    BannerAdSizes(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
