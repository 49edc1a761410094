package com.ixtenix.inventory.renderer.view.impl.video;

import android.content.Context;

import com.ixtenix.inventory.renderer.core.inbound.RendererViewOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewFactory;

/**
 * Video views for VAST creatives: they report their events to the plugins through the renderer.
 */
public class VideoViewFactory implements RendererViewFactory {

    private final RendererViewOutboundMethodDispatcher outboundMethodDispatcher;

    public VideoViewFactory(RendererViewOutboundMethodDispatcher outboundMethodDispatcher) {
        this.outboundMethodDispatcher = outboundMethodDispatcher;
    }

    @Override
    public RendererView createRendererView(Context context) {
        // Each call builds a new view.
        return new RendererVideoView(context, outboundMethodDispatcher);
    }
}
