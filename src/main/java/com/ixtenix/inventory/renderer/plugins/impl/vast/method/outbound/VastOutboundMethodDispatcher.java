package com.ixtenix.inventory.renderer.plugins.impl.vast.method.outbound;

import android.net.Uri;

import com.ixtenix.inventory.renderer.core.outbound.PluginOutboundMethodDispatcher;

/**
 * The VAST plugin's calls to the video player, as vast:// method URIs for the top view.
 */
public class VastOutboundMethodDispatcher {

    public static final String METHOD_PRELOAD = "preload";
    public static final String METHOD_PLAY = "play";
    public static final String METHOD_SHOW_CLOSE_BUTTON = "showCloseButton";
    public static final String METHOD_ENABLE_CLICK = "enableClick";
    public static final String PARAM_URL = "url";

    private final PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher;

    public VastOutboundMethodDispatcher(PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher) {
        this.pluginOutboundMethodDispatcher = pluginOutboundMethodDispatcher;
    }

    public void dispatchVideoPreload(String videoUrl) {
        dispatch(METHOD_PRELOAD + "?" + PARAM_URL + "=" + Uri.encode(videoUrl));
    }

    public void dispatchVideoPlay() {
        dispatch(METHOD_PLAY);
    }

    public void dispatchShowCloseButton() {
        dispatch(METHOD_SHOW_CLOSE_BUTTON);
    }

    public void dispatchEnableClick() {
        dispatch(METHOD_ENABLE_CLICK);
    }

    /**
     * The scheme is added here, so each string passed in is just the method name with its query.
     */
    private void dispatch(String method) {
        pluginOutboundMethodDispatcher.dispatchPluginOutboundMethod("vast://" + method);
    }
}
