/*
 * The contract that renderer plugins satisfy toward the renderer core. It covers setup, pause and
 * resume, cleanup, handling of inbound URIs, content preprocessing and resource injection, and
 * reporting the schemes a plugin serves. BasePlugin supplies part of it and leaves the rest to
 * subclasses.
 */
package com.ixtenix.inventory.renderer.plugins;

import android.net.Uri;

import com.ixtenix.inventory.renderer.core.ContextProvider;
import com.ixtenix.inventory.renderer.core.RendererDisplayListener;
import com.ixtenix.inventory.renderer.core.RendererLoadListener;
import com.ixtenix.inventory.renderer.core.outbound.PluginOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.core.outbound.RendererViewController;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;

import java.util.Map;

/**
 * Contract for renderer plugins.
 */
public interface O7Plugin {

    /**
     * Initialization method to set up the plugin dependencies.
     */
    void init(ContextProvider contextProvider, RendererViewController rendererViewController, PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher, RendererDisplayListener rendererDisplayListener, RendererLoadListener rendererLoadListener, PluginEventSettings pluginEventSettings);

    void cleanup();

    /**
     * BasePlugin answers false here by default.
     */
    boolean isViewsCleanupDelayed();

    void onPause();

    void onResume();

    /**
     * Should return true only when the plugin accepted the URI; in BasePlugin that requires a
     * matching scheme and a successful subclass result.
     */
    boolean isInboundMethodHandled(Uri uri);

    /**
     * May return null, which BasePlugin's default does; the same holds for the load listener
     * below.
     */
    RendererDisplayListener getRendererDisplayListener();

    RendererLoadListener getRendererLoadListener();

    String preprocessContent(String html);

    Map<String, String> getResourceInjectionMap();

    void showContent();

    PluginSchemes getPluginSchemes();
}
