package com.ixtenix.inventory.renderer.core.outbound;

/**
 * Runs a plugin's JavaScript call in the top view.
 */
public interface PluginOutboundMethodDispatcher {

    /**
     * The call reaches only the top view, not the views below it.
     */
    void dispatchPluginOutboundMethod(String outboundMethodJs);
}
