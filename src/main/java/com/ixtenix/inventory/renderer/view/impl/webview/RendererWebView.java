/*
 * RendererView that accepts a WebViewClient, so decorators can attach one.
 */
package com.ixtenix.inventory.renderer.view.impl.webview;

import android.webkit.WebViewClient;

import com.ixtenix.inventory.renderer.view.RendererView;

public interface RendererWebView extends RendererView {
    void attachWebViewClient(WebViewClient webViewClient);
}
