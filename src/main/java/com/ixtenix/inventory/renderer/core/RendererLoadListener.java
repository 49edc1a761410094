package com.ixtenix.inventory.renderer.core;

/**
 * Load events of a creative; onLoadedCallbackOnly tells the owner without telling the plugins.
 */
public interface RendererLoadListener {

    void onLoaded();

    void onLoadFailed(String error);

    void onLoadedCallbackOnly();

    boolean isLoadListenerAlreadyUsed();
}
