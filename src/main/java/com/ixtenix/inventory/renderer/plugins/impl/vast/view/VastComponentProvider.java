package com.ixtenix.inventory.renderer.plugins.impl.vast.view;

import com.ixtenix.inventory.renderer.core.RendererDisplayListener;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;
import com.ixtenix.inventory.renderer.view.RendererView;

/**
 * What the VAST controller and its end card use of the renderer: the views, the plugins, and the
 * listener that end card events go through.
 */
public interface VastComponentProvider {

    /** Removes the video player (the view the plugin pushed) from the renderer. */
    void cleanupPlayer();

    /**
     * The view on top of the renderer's view stack. It may be null when the stack is empty.
     */
    RendererView getTopView();

    /**
     * Makes a plugin for the given scheme, with its timed events taken from initArgs.
     */
    O7Plugin createPlugin(PluginSchemes pluginScheme, PluginEventSettings initArgs);

    /**
     * The plugin already made for the scheme.
     */
    O7Plugin getPlugin(PluginSchemes pluginScheme);

    RendererDisplayListener getRendererDisplayListener();
}
