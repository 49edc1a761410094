package com.ixtenix.inventory.renderer.plugins.utils;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Plain HTTP helper of the renderer's plugins; requests carry the WebView's user agent, so
 * trackers see the same client as the creative.
 */
public class SimpleHttpClient {

    /**
     * The system agent is used until setUserAgent succeeds. The field is volatile, so other
     * threads see the update.
     */
    private static volatile String userAgent = System.getProperty("http.agent");

    private SimpleHttpClient() {
    }

    public static void setUserAgent(Context context) {
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // No WebView available: keep the system agent.
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
