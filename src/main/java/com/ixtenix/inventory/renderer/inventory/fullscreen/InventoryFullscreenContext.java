/*
 * Pairs a renderer controller with the listener that hears its events, so that the one object
 * stored under a placement id in InventoryActivityHelper gives the full screen activity both.
 */
package com.ixtenix.inventory.renderer.inventory.fullscreen;

import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.core.RendererController;

/**
 * What O7InventoryRendererActivity needs of the renderer it hosts.
 */
public class InventoryFullscreenContext {

    /**
     * Both fields are set once in the constructor and never replaced; a null passed in is kept as
     * it is.
     */
    private final RendererController inventoryRenderer;
    private final O7InventoryRendererListener inventoryRendererListener;

    public InventoryFullscreenContext(RendererController inventoryRenderer, O7InventoryRendererListener inventoryRendererListener) {
        this.inventoryRenderer = inventoryRenderer;
        this.inventoryRendererListener = inventoryRendererListener;
    }

    public RendererController getInventoryRenderer() {
        return inventoryRenderer;
    }

    public O7InventoryRendererListener getInventoryRendererListener() {
        return inventoryRendererListener;
    }
}
