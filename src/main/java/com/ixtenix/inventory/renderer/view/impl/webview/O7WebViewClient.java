/*
 * Routes the WebView's callbacks: navigations are offered to the outbound-method dispatcher,
 * requests whose last path segment matches a token in the resource map are answered with that
 * script, and page finish and errors go to the load and display listeners. The resource map is
 * held by reference and consumed: a token is removed as it is served, so each script is served at
 * most once.
 */
package com.ixtenix.inventory.renderer.view.impl.webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.inventory.renderer.core.RendererDisplayListener;
import com.ixtenix.inventory.renderer.core.RendererLoadListener;
import com.ixtenix.inventory.renderer.core.inbound.RendererViewOutboundMethodDispatcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class O7WebViewClient extends WebViewClient {

    private static final Logger log = LoggerFactory.getLogger("O7InvRen");

    private RendererLoadListener rendererLoadListener;
    private RendererDisplayListener rendererDisplayListener;
    private RendererViewOutboundMethodDispatcher rendererViewOutboundMethodDispatcher;

    // token, resource
    private Map<String, String> resourceMap;

    public O7WebViewClient(RendererDisplayListener rendererDisplayListener, RendererLoadListener rendererLoadListener,
                           RendererViewOutboundMethodDispatcher rendererViewOutboundMethodDispatcher,
                           Map<String, String> resourceMap) {
        this.rendererLoadListener = rendererLoadListener;
        this.rendererDisplayListener = rendererDisplayListener;
        this.rendererViewOutboundMethodDispatcher = rendererViewOutboundMethodDispatcher;
        this.resourceMap = resourceMap;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        log.debug("shouldOverrideUrlLoading - url = {}", url);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // The dispatcher's answer decides the navigation: true tells the WebView the URL was
            // handled and must not be loaded.
            return rendererViewOutboundMethodDispatcher.isRendererViewOutboundMethodDispatched(uri);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The default request-based overload forwards to this String version.
     */
    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        log.debug("shouldInterceptRequest - url = {}", url);
        // A second request for the same token finds nothing and falls through to the normal load.
        String script = checkUrlMatchesResource(url);
        if (script != null) {
            return createJavascriptResourceInjectionResponse(script);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        log.debug("onPageFinishedLoading - url = {}", url);
        rendererLoadListener.onLoaded();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        log.debug("onReceivedError - error = {}", description);
        // An error before the load listener has been used is a load failure; once it has been
        // used, the error is reported as a failed show.
        if (!rendererLoadListener.isLoadListenerAlreadyUsed()) {
            rendererLoadListener.onLoadFailed(description);
        } else {
            rendererDisplayListener.onShowFailed(description);
        }
    }

    private WebResourceResponse createJavascriptResourceInjectionResponse(String script) {
        // Example: script "a();" is served as "javascript:a();" with a JavaScript content type.
        String jsCallBack = String.format("javascript:%s", script);
        InputStream inputStream = new ByteArrayInputStream(jsCallBack.getBytes());
        return new WebResourceResponse("text/javascript", "UTF-8", inputStream);
    }

    private String checkUrlMatchesResource(String requestUrl) {
        // Example: a request ending in "/Res" is lowercased and looks up the key "res".
        Uri requestUri = Uri.parse(requestUrl.toLowerCase(Locale.US));
        String token = requestUri.getLastPathSegment();
        return resourceMap.remove(token);
    }

}
