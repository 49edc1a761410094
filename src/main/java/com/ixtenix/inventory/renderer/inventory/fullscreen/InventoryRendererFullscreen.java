/*
 * Wraps a RendererControllerImpl set up for full screen and hands it over to a separate activity.
 * show stores the controller and listener under this object's random placement id, starts
 * O7InventoryRendererActivity with that id as an intent extra, and returns null. Calls run in the
 * order loadContent, show, cleanup. cleanup removes the stored entry so the activity can no longer
 * find it, then cleans up the controller.
 */
package com.ixtenix.inventory.renderer.inventory.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtenix.inventory.renderer.O7InventoryRenderer;
import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.core.RendererControllerImpl;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A creative shown full screen in O7InventoryRendererActivity (interstitial, rewarded); show opens
 * the activity and returns null.
 */
public class InventoryRendererFullscreen implements O7InventoryRenderer {

    /**
     * Intent extra key under which the placement id travels; it is package-private so that the
     * activity in the same package can read it.
     */
    static final String PLACEMENT_ID_EXTRA = "intentPlacementIdExtraString";

    /**
     * Each instance gets a fresh random UUID, so two full screen renderers alive at the same time
     * do not share an entry in the helper's map.
     */
    private final String placementId = UUID.randomUUID().toString();
    private final RendererControllerImpl rendererController;
    private final O7InventoryRendererListener listener;

    public InventoryRendererFullscreen(List<O7Plugin> plugins, O7InventoryRendererListener listener, Activity activity,
                                       boolean isRewarded, Map<String, Object> renderingControlMap) {
        this.listener = listener;
        // true marks the controller as full screen. The rendering control map feeds the plugins'
        // event settings, unlike the standalone renderer, which uses the defaults.
        this.rendererController = new RendererControllerImpl(activity, listener, plugins, true, isRewarded,
                new PluginEventSettings(renderingControlMap));
    }

    @Override
    public void loadContent(Activity activity, String content) {
        rendererController.loadContent(activity, content);
    }

    @Override
    public View show(Activity activity) {
        // The entry must be in place before startActivity, because the activity looks it up by the
        // id it receives in the intent.
        InventoryActivityHelper.putInventoryFullscreenContext(placementId,
                new InventoryFullscreenContext(rendererController, listener));
        Intent intent = new Intent(activity, O7InventoryRendererActivity.class);
        intent.putExtra(PLACEMENT_ID_EXTRA, placementId);
        activity.startActivity(intent);
        return null;
    }

    @Override
    public void cleanup() {
        InventoryActivityHelper.removeInventoryFullscreenContext(placementId);
        rendererController.cleanup();
    }
}
