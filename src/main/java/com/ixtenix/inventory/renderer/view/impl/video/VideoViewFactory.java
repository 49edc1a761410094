package com.ixtenix.inventory.renderer.view.impl.video;

import android.content.Context;

import com.ixtenix.inventory.renderer.core.outbound.RendererViewController;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewFactory;

/**
 * Video views for VAST creatives; closing one pops it off the renderer's stack.
 */
public class VideoViewFactory implements RendererViewFactory {

    private final RendererViewController rendererViewController;

    public VideoViewFactory(RendererViewController rendererViewController) {
        this.rendererViewController = rendererViewController;
    }

    @Override
    public RendererView createRendererView(Context context) {
        return new RendererVideoView(context, rendererViewController);
    }
}
