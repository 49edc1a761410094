/*
 * Bundles the media file and companion chosen by VastCreativePicker with the parsed VastResponse,
 * so the player and VastEventTracker read every tracker through one object. The getters hand back
 * the response's own lists, not copies, so anything added to the response later shows here too.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker;

import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.Companion;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.MediaFile;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.VastResponse;

import java.util.Collections;
import java.util.List;

/**
 * The media file picked to play, the companion picked as end card, and the ad's trackers.
 */
public class VastMediaConfig {

    private final MediaFile mediaFile;
    private final Companion companion;
    private final VastResponse vastResponse;

    public VastMediaConfig(MediaFile mediaFile, Companion companion, VastResponse vastResponse) {
        this.mediaFile = mediaFile;
        this.companion = companion;
        this.vastResponse = vastResponse;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    /** Null when the ad has no companion to show as end card. */
    public Companion getCompanion() {
        return companion;
    }

    public String getMediaClickThrough() {
        return vastResponse.clickThrough;
    }

    public List<String> getImpressionUrls() {
        return vastResponse.impressionUrls;
    }

    public List<String> getErrorUrls() {
        return vastResponse.errorUrls;
    }

    public List<String> getClickTrackingUrls() {
        return vastResponse.clickTrackingUrls;
    }

    public List<String> getTrackingUrls(String event) {
        // An event the ad lists no trackers for yields an empty immutable list rather than null,
        // so callers can loop at once; for example getTrackingUrls("skip") on an ad with no skip
        // entry gives an empty list.
        List<String> urls = vastResponse.trackingEvents.get(event);
        return urls != null ? urls : Collections.emptyList();
    }
}
