package com.ixtenix.inventory.renderer.plugins.impl.vast.method.inbound;

import com.ixtenix.inventory.renderer.view.impl.video.method.VideoEvents;

/**
 * Receives the video player's calls to the VAST plugin.
 */
public interface VastInboundMethodReceiver {

    /**
     * Called once per well-formed onVideoEvent call, always with a known event.
     */
    void onVideoEvent(VideoEvents event);
}
