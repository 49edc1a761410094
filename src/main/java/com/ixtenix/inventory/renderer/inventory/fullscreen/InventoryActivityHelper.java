package com.ixtenix.inventory.renderer.inventory.fullscreen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a full screen renderer to O7InventoryRendererActivity by placement id, since an intent
 * cannot carry it.
 */
public final class InventoryActivityHelper {

    /**
     * The map is static, so an entry stays until it is removed. The renderer's cleanup() removes
     * its own entry.
     */
    private static final Map<String, InventoryFullscreenContext> contexts = new ConcurrentHashMap<>();

    private InventoryActivityHelper() {
    }

    public static void putInventoryFullscreenContext(String placementId, InventoryFullscreenContext context) {
        // A null placement id or context throws NullPointerException here, because
        // ConcurrentHashMap refuses nulls.
        contexts.put(placementId, context);
    }

    /** Null for an unknown or missing placement id. */
    public static InventoryFullscreenContext getInventoryFullscreenContext(String placementId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return placementId == null ? null : contexts.get(placementId);
    }

    public static void removeInventoryFullscreenContext(String placementId) {
        contexts.remove(placementId);
    }
}
