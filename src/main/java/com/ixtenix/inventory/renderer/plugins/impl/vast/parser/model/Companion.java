package com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A companion ad, shown as the end card once the video completes: its resource (HTML, an
 * iframe's address or an image), its click-through and its trackers.
 */
public class Companion {

    public String htmlResource;
    public String iFrameResource;
    public String staticResource;
    public String clickThrough;
    public final List<String> clickTrackingUrls = new ArrayList<>();
    public final Map<String, List<String>> trackingEvents = new HashMap<>();

    /**
     * Only companions with one of these are kept by the parser. The end card prefers HTML, then
     * iframe, then image.
     */
    public boolean hasResource() {
        return htmlResource != null || iFrameResource != null || staticResource != null;
    }
}
