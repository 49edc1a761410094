package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

/**
 * What the user did with one video since the last report was sent: rated it up or down (the
 * later rating wins) and/or reported it as offensive. Sent as JSON with Gson.
 */
public class JSONVideoGalleryEventReport {

    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes the request
     * body.
     */
    private final String videoId;
    private boolean thumbsUp;
    private boolean thumbsDown;
    private boolean offensive;

    public JSONVideoGalleryEventReport(String videoId, boolean thumbsUp, boolean thumbsDown, boolean offensive) {
        this.videoId = videoId;
        this.thumbsUp = thumbsUp;
        this.thumbsDown = thumbsDown;
        this.offensive = offensive;
    }

    /**
     * Up and down exclude each other: rating up clears a down rating given earlier.
     */
    public void rateUp() {
        thumbsUp = true;
        thumbsDown = false;
    }

    public void rateDown() {
        thumbsDown = true;
        thumbsUp = false;
    }

    /**
     * Offensive is kept beside any rating and is never cleared here.
     */
    public void rateOffensive() {
        offensive = true;
    }
}
