/*
 * Abstract base that most of a renderer plugin can build on. init stores the shared collaborators,
 * wraps the event settings in a helper, lets the subclass fill in its default settings, and only
 * then calls the subclass init with the outbound dispatcher. Pause and resume stop and restart the
 * helper's timers, so they depend on init having run first. Inbound URIs are filtered by scheme
 * before the subclass is asked to handle them, and cleanup, content and scheme reporting are left
 * to subclasses.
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
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsHelper;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsHelperImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePlugin implements O7Plugin {

    protected final Logger log = LoggerFactory.getLogger("O7InvRen");

    protected RendererViewController rendererViewController;
    protected ContextProvider contextProvider;
    protected PluginEventSettingsHelper pluginEventSettingsHelper;
    protected RendererDisplayListener rendererDisplayListener;
    protected RendererLoadListener rendererLoadListener;

    @Override
    public void init(ContextProvider contextProvider, RendererViewController rendererViewController, PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher, RendererDisplayListener rendererDisplayListener, RendererLoadListener rendererLoadListener, PluginEventSettings pluginEventSettings) {
        log.debug("init");

        this.rendererViewController = rendererViewController;
        this.contextProvider = contextProvider;
        this.rendererDisplayListener = rendererDisplayListener;
        this.rendererLoadListener = rendererLoadListener;

        // Defaults are applied to this helper before the subclass init runs, so the subclass
        // already sees the settings it expects.
        pluginEventSettingsHelper = new PluginEventSettingsHelperImpl(pluginEventSettings);
        setPluginEventSettingsDefaults(pluginEventSettingsHelper);

        init(pluginOutboundMethodDispatcher);
    }

    protected abstract void setPluginEventSettingsDefaults(PluginEventSettingsHelper pluginEventSettingsHelper);
    protected abstract void init(PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher);
    protected abstract List<PluginSchemes> getSupportedUriSchemes();

    /**
     * Returns null even though a listener was stored in init; subclasses that want to supply one
     * override this.
     */
    @Override
    public RendererDisplayListener getRendererDisplayListener() {
        return null;
    }

    @Override
    public RendererLoadListener getRendererLoadListener() {
        return null;
    }

    @Override
    public boolean isViewsCleanupDelayed() {
        return false;
    }

    @Override
    public void onPause() {
        log.debug("onPause");

        pluginEventSettingsHelper.stopTimers();
    }

    @Override
    public void onResume() {
        log.debug("onResume");

        pluginEventSettingsHelper.resumeTimers();
    }

    /**
     * The subclass is consulted only for the first supported scheme that matches; an empty scheme
     * list or a URI with an unmatched scheme yields false without calling it.
     */
    @Override
    public boolean isInboundMethodHandled(Uri uri) {
        String callScheme = uri.getScheme();
        for (PluginSchemes allowedScheme : getSupportedUriSchemes()) {
            if (allowedScheme.isEqualTo(callScheme)) {
                // The subclass result is returned as is, so a recognised scheme can still report
                // false.
                return isInboundMethodHandledSuccessfully(uri);
            }
        }
        return false;
    }

    protected abstract boolean isInboundMethodHandledSuccessfully(Uri uri);

    /**
     * Lets one plugin reach a sibling plugin through the view controller by its schemes; valid
     * only after init has stored the controller.
     */
    public O7Plugin getPlugin(PluginSchemes pluginSchemes) {
        return rendererViewController.getPlugin(pluginSchemes);
    }
}
