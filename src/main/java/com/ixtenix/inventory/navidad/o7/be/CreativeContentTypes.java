package com.ixtenix.inventory.navidad.o7.be;

/**
 * What an auction creative is: HTML markup (MRAID) or a video (VAST).
 */
public enum CreativeContentTypes {
    HTML,
    VIDEO
}
