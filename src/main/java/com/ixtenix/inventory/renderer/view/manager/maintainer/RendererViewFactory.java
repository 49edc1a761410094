package com.ixtenix.inventory.renderer.view.manager.maintainer;

import android.content.Context;

import com.ixtenix.inventory.renderer.view.RendererView;

/**
 * Makes the views of one RendererViewTypes.
 */
public interface RendererViewFactory {

    /**
     * Given the context the view is built with; WebViewFactory returns a new view on every call.
     */
    RendererView createRendererView(Context context);
}
