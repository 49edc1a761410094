package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

/**
 * The body of the report-event request: all pending per-video reports.
 */
public class JSONVideoGalleryEventReports {

    /**
     * Gson writes this as the "events" array, keyed by the field name.
     */
    private final JSONVideoGalleryEventReport[] events;

    public JSONVideoGalleryEventReports(JSONVideoGalleryEventReport[] events) {
        this.events = events;
    }
}
