package com.ixtenix.funnetworks.ui;

/** A view the main activity opens by id over the game ("soft view") and closes again. */
public interface SoftViewHelper {

    /**
     * False while already shown.
     */
    boolean canShow();

    void show();

    void hide();

    void cancel();

    boolean isShown();

    /**
     * True when the back press was consumed.
     */
    boolean onBackPressed();

    void onBannerHeightChange(int bannerHeightInPx);
}
