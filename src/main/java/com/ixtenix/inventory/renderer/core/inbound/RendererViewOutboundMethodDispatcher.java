package com.ixtenix.inventory.renderer.core.inbound;

import android.net.Uri;

/**
 * Hands a call a creative makes (a plugin scheme URL such as mraid://close) to the plugins;
 * true when one of them handled it.
 */
public interface RendererViewOutboundMethodDispatcher {

    /**
     * False means no plugin handled the URI, and the caller decides what happens next.
     */
    boolean isRendererViewOutboundMethodDispatched(Uri uri);
}
