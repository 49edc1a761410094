/*
 * Lets plugins work the renderer's stack of views: push a view they built or one made from a view
 * type, read the top view and pop it. It also lets one plugin reach another by scheme, either
 * creating it with event settings or fetching an existing one, and tells whether the placement is
 * rewarded.
 */
package com.ixtenix.inventory.renderer.core.outbound;

import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.RendererViewTypes;

/**
 * What plugins may do with the renderer's views and plugins.
 */
public interface RendererViewController {

    O7Plugin createPlugin(PluginSchemes pluginScheme, PluginEventSettings settings);

    O7Plugin getPlugin(PluginSchemes pluginScheme);

    void pushCreatedRendererView(RendererView rendererView);

    RendererView pushView(RendererViewTypes rendererViewType);

    RendererView getTopView();

    void popView();

    boolean isRewardedPlacement();
}
