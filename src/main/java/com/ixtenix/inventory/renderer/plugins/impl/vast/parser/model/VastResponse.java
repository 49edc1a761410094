package com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a VAST document's inline ad gives: its media files, trackers, click-through and
 * companions.
 */
public class VastResponse {

    public final List<MediaFile> mediaFiles = new ArrayList<>();
    public final List<String> impressionUrls = new ArrayList<>();
    public final List<String> errorUrls = new ArrayList<>();
    public final List<String> clickTrackingUrls = new ArrayList<>();
    /** Linear tracking URLs by event name (start, firstQuartile, complete...). */
    public final Map<String, List<String>> trackingEvents = new HashMap<>();
    /**
     * Only companions with a resource, in document order. The picker uses the first as end card.
     */
    public final List<Companion> companions = new ArrayList<>();
    /**
     * Null unless a ClickThrough sits directly under VideoClicks.
     */
    public String clickThrough;
}
