package com.ixtenix.inventory.renderer;

/**
 * What a renderer reports to its owner; each event is reported at most once per renderer.
 */
public interface O7InventoryRendererListener {

    void onLoaded();

    void onLoadFailed(String error);

    void onShown();

    void onShowFailed(String error);

    void onClicked();

    void onCompleted();

    void onClosed();
}
