/*
 * The two kinds of renderer view: web content and VAST video.
 */
package com.ixtenix.inventory.renderer.view;

public enum RendererViewTypes {
    WEBVIEW,
    VIDEO
}
