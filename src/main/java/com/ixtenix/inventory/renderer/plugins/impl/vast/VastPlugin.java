/*
 * Plugin entry point for VAST content that wires a VastController to the renderer and forwards
 * calls to it. init builds the parser, creative picker and outbound dispatcher, pushes a video
 * view, and creates the controller plus the inbound parser that routes incoming method URIs to it.
 * Later members dereference those fields, so init must run first. The plugin also serves as the
 * controller's component provider, where cleanupPlayer pops the view stack and createPlugin defers
 * to the view controller. It is also the display listener returned by getRendererDisplayListener,
 * relaying callbacks to the controller.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast;

import android.content.Context;
import android.net.Uri;

import com.ixtenix.inventory.renderer.core.RendererDisplayListener;
import com.ixtenix.inventory.renderer.core.outbound.PluginOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.parser.MethodException;
import com.ixtenix.inventory.renderer.plugins.BasePlugin;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.impl.vast.method.inbound.VastInboundMethodParser;
import com.ixtenix.inventory.renderer.plugins.impl.vast.method.outbound.VastOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.VastXmlContentParser;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker.VastCreativePicker;
import com.ixtenix.inventory.renderer.plugins.impl.vast.view.VastComponentProvider;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsHelper;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.RendererViewTypes;
import com.ixtenix.inventory.renderer.view.impl.video.method.VideoEvents;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VastPlugin extends BasePlugin implements VastComponentProvider, RendererDisplayListener {

    private VastController vastController;
    private VastInboundMethodParser vastInboundMethodParser;

    @Override
    protected void init(PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher) {

        final Context context = contextProvider.getApplicationContext();

        final VastXmlContentParser vastXmlContentParser = new VastXmlContentParser();

        final VastCreativePicker vastCreativePicker = new VastCreativePicker(context);

        final VastOutboundMethodDispatcher vastOutboundMethodDispatcher = new VastOutboundMethodDispatcher(pluginOutboundMethodDispatcher);

        // The video view pushed here is handed to the controller, and cleanupPlayer later pops it.
        final RendererView videoView = rendererViewController.pushView(RendererViewTypes.VIDEO);

        // This plugin is passed as the component provider, while the inherited display and load
        // listeners receive the ad-level notifications.
        vastController = new VastController(contextProvider,
                this,
                vastXmlContentParser,
                vastCreativePicker,
                vastOutboundMethodDispatcher,
                rendererDisplayListener,
                rendererLoadListener,
                pluginEventSettingsHelper,
                rendererViewController.isRewardedPlacement(),
                videoView
        );

        vastInboundMethodParser = new VastInboundMethodParser(vastController);

    }

    @Override
    protected void setPluginEventSettingsDefaults(PluginEventSettingsHelper pluginEventSettingsHelper) {
        // Rewarded placements get event names as defaults, others numeric strings;
        // prepareSettingsWithDefaults decides which setting each value fills.
        if (rendererViewController.isRewardedPlacement()) {
            this.pluginEventSettingsHelper.prepareSettingsWithDefaults(VideoEvents.VIDEO_COMPLETED.eventName, VideoEvents.VIDEO_THIRD_QUARTILE.eventName);
        } else {
            this.pluginEventSettingsHelper.prepareSettingsWithDefaults("5", "0");
        }
    }

    @Override
    protected List<PluginSchemes> getSupportedUriSchemes() {
        return Collections.singletonList(PluginSchemes.VAST_PLUGIN);
    }

    @Override
    protected boolean isInboundMethodHandledSuccessfully(Uri methodUri) {
        try {
            // Success means the parser threw none of the three listed exceptions; those are logged
            // and reported as false.
            vastInboundMethodParser.parseMethodUri(methodUri);
            return true;
        } catch (NoSuchMethodException | MethodException | UnsupportedEncodingException e) {
            log.warn("exception = {}", e.getLocalizedMessage(), e);
            return false;
        }
    }

    @Override
    public PluginSchemes getPluginSchemes() {
        return PluginSchemes.VAST_PLUGIN;
    }

    @Override
    public String preprocessContent(String content) {
        // Parsing runs asynchronously, and the content is returned unchanged before it finishes.
        vastController.preprocessContentAsync(content);
        return content;
    }

    @Override
    public void showContent() {
        vastController.showContent();
    }

    @Override
    public Map<String, String> getResourceInjectionMap() {
        // A new empty map on each call, so no resources are injected.
        return new HashMap<>();
    }

    @Override
    public void cleanup() {
        log.debug("cleanup");
        // Stops settings timers and the end card; the video view is popped separately by
        // cleanupPlayer.
        vastController.cleanup();
    }

    @Override
    public void cleanupPlayer() {
        // Pops whatever view is on top, which is the video view from init if nothing else was
        // pushed since.
        rendererViewController.popView();
    }

    @Override
    public RendererView getTopView() {
        return rendererViewController.getTopView();
    }

    @Override
    public O7Plugin createPlugin(PluginSchemes pluginScheme, PluginEventSettings initArgs) {
        return rendererViewController.createPlugin(pluginScheme, initArgs);
    }

    @Override
    public void onShow() {
        vastController.onShow();
    }

    @Override
    public void onShowFailed(String error) {
        vastController.onShowFailed(error);
    }

    @Override
    public void onClicked() {
        vastController.onClicked();
    }

    @Override
    public void onCompleted() {
        vastController.onCompleted();
    }

    @Override
    public void onClosed() {
        vastController.onClosed();
    }

    @Override
    public RendererDisplayListener getRendererDisplayListener() {
        // Returning this routes display callbacks through the controller's end card handling
        // rather than the inherited listener.
        return this;
    }
}
