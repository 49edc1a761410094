/*
 * Builds one O7WebViewClient from the given listeners, dispatcher and resource map, and attaches
 * that same client to each web view it is applied to; other view types pass through unchanged.
 * Because the client is shared, every decorated view draws tokens from the same resource map and
 * reports to the same listeners.
 */
package com.ixtenix.inventory.renderer.view.impl.webview;

import com.ixtenix.inventory.renderer.core.RendererDisplayListener;
import com.ixtenix.inventory.renderer.core.RendererLoadListener;
import com.ixtenix.inventory.renderer.core.inbound.RendererViewOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewDecorator;

import java.util.Map;

public class RendererWebViewDecorator implements RendererViewDecorator {

    private O7WebViewClient webViewClient;

    public RendererWebViewDecorator(RendererLoadListener rendererLoadListener, RendererDisplayListener rendererDisplayListener, RendererViewOutboundMethodDispatcher rendererViewOutboundMethodDispatcher, Map<String, String> resourceMap) {
        // The client takes the display listener first, the reverse of this constructor's order.
        this.webViewClient = new O7WebViewClient(rendererDisplayListener, rendererLoadListener, rendererViewOutboundMethodDispatcher, resourceMap);
    }

    @Override
    public void apply(RendererView rendererView) {
        if (rendererView instanceof RendererWebView) {
            RendererWebView rendererWebView = (RendererWebView) rendererView;
            rendererWebView.attachWebViewClient(webViewClient);
        }
    }
}
