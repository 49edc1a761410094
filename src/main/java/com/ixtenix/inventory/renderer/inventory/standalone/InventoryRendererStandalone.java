/*
 * Renders a creative inline. Every call goes straight to a RendererControllerImpl built with full
 * screen off and default plugin event settings, and show returns the controller's view for the
 * caller to place in its own layout.
 */
package com.ixtenix.inventory.renderer.inventory.standalone;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.renderer.O7InventoryRenderer;
import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.core.RendererControllerImpl;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;

import java.util.List;

/**
 * A creative shown inside the caller's own layout (banner); show returns its view.
 */
public class InventoryRendererStandalone implements O7InventoryRenderer {

    private final RendererControllerImpl rendererController;

    public InventoryRendererStandalone(List<O7Plugin> plugins, O7InventoryRendererListener listener, Activity activity,
                                       boolean isRewarded) {
        // false marks the controller as not full screen. No rendering control map is taken here,
        // so the plugins get a PluginEventSettings built with its no-argument constructor.
        this.rendererController = new RendererControllerImpl(activity, listener, plugins, false, isRewarded,
                new PluginEventSettings());
    }

    @Override
    public void loadContent(Activity activity, String content) {
        rendererController.loadContent(activity, content);
    }

    @Override
    public View show(Activity activity) {
        return rendererController.show(activity);
    }

    @Override
    public void cleanup() {
        rendererController.cleanup();
    }
}
