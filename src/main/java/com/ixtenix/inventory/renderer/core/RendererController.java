package com.ixtenix.inventory.renderer.core;

import com.ixtenix.inventory.renderer.O7InventoryRenderer;

/**
 * A renderer that also follows its host's lifecycle and back key.
 */
public interface RendererController extends O7InventoryRenderer {

    /**
     * Hosts forward their own lifecycle calls here.
     */
    void onPause();

    void onResume();

    void onBackButtonPressed();
}
