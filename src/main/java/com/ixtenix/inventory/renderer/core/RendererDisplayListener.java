package com.ixtenix.inventory.renderer.core;

/**
 * Display events of a creative.
 */
public interface RendererDisplayListener {

    /**
     * MraidPlugin reports this after telling the creative it is viewable and ready.
     */
    void onShow();

    void onShowFailed(String error);

    void onClicked();

    void onCompleted();

    void onClosed();
}
