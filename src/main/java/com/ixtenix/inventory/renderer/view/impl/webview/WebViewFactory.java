package com.ixtenix.inventory.renderer.view.impl.webview;

import android.content.Context;

import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewFactory;

/**
 * Web views for HTML and MRAID creatives; they draw in the stack's container.
 */
public class WebViewFactory implements RendererViewFactory {

    @Override
    public RendererView createRendererView(Context context) {
        // A new view on every call, never reused; it is flagged as drawing in the stack's
        // container before anyone gets it.
        O7WebView webView = new O7WebView(context);
        webView.setContainerInViewHierarchy(true);
        return webView;
    }
}
