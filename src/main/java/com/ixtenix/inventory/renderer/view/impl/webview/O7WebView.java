/*
 * A WebView set up to render HTML content: no scrolling container, no scroll bars, no focus by
 * touch, and JavaScript on. Content loads with a fixed base URL, and calls into the page are sent
 * as javascript: URLs. Most RendererView hooks here do nothing or return fixed values. The
 * in-hierarchy flag is set from outside and read by the view stack to decide whether to add this
 * view to its container.
 */
package com.ixtenix.inventory.renderer.view.impl.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;
import com.ixtenix.inventory.renderer.view.CreativeMetadataContext;

import java.util.HashMap;
import java.util.Map;

public class O7WebView extends WebView implements RendererWebView {

    private boolean isContainerInViewHierarchy = false;
    /**
     * Base URL given with loaded HTML, so relative URLs in the content resolve against it.
     */
    public static final String HOST = "http://ads.publisher.example/";

    public O7WebView(Context context) {
        super(context);
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setFocusableInTouchMode(false);
        // Needed both for dispatchOutboundViewMethod and for scripts served by the web view
        // client.
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadContent(String htmlContent) {
        loadDataWithBaseURL(HOST, htmlContent, "text/html", "UTF-8", null);
    }

    @Override
    public void dispatchOutboundViewMethod(String rendererViewOutboundMethod) {
        // Example: "foo()" becomes "javascript:foo()"; the method text is a format argument, so
        // any % in it is kept as is.
        loadUrl(String.format("javascript:%s", rendererViewOutboundMethod));
    }

    public void setContainerInViewHierarchy(boolean isContainerInViewHierarchy) {
        this.isContainerInViewHierarchy = isContainerInViewHierarchy;
    }

    @Override
    public boolean isInContainerViewHierarchy() {
        return isContainerInViewHierarchy;
    }

    @Override
    public void updateContext(Context context) {
    }

    @Override
    public void cleanup() {
        // After destroy the WebView cannot be used again.
        destroy();
    }

    @Override
    public void notifyViewOnTop() {
    }

    @Override
    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        // A new empty map on each call, so this view reports no friendly obstructions.
        return new HashMap<>();
    }

    @Override
    public CreativeMetadataContext getCreativeMetadataContext() {
        // Fixed -1 values for both fields, as a new object on each call.
        return new CreativeMetadataContext(-1.0F, -1.0F);
    }

    @Override
    public void attachWebViewClient(WebViewClient webViewClient) {
        setWebViewClient(webViewClient);
    }

    @Override
    public View getAdView() {
        return this;
    }
}
