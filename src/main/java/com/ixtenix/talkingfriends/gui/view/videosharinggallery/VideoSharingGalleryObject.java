/*
 * Built from one JSON entry by parseJSONVideoListObject, which rejects entries without a video id
 * and defaults missing text fields to null and numbers to 0. Afterwards the list code updates the
 * counts with the rate methods and flags an item as impression-shown, visible or removed. Identity
 * rests only on the video id, through equals and hashCode together.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import com.ixtenix.funnetworks.util.Logger;

import org.json.JSONObject;

/**
 * One video of the gallery lists, as parsed from the "videoLists" data and saved with Gson.
 * Two objects are equal when they have the same video id.
 */
public class VideoSharingGalleryObject {

    private String videoId;
    private String title;
    private String description;
    private String author;
    private String thumbnailUrl;
    private String clickUrl;
    private String impUrl;
    private String promoUrl;
    private String promoText;
    /** Length of the video in seconds. */
    private int duration;
    private long viewCount;
    private int thumbsUpCount;
    private int thumbsDownCount;
    /**
     * Not set by parsing, so it starts false; unlike the row flags below it is not transient, so
     * it is saved.
     */
    private boolean impressionShown;
    // Row state of the list on screen; not stored.
    private transient boolean visible;
    private transient boolean removed;

    /**
     * Returns null when the entry has no video id, as the lists are keyed by it.
     */
    public static VideoSharingGalleryObject parseJSONVideoListObject(JSONObject json) {
        // The null fallback makes a missing key come back as null, and an empty id is rejected as
        // well.
        String videoId = json.optString("videoId", null);
        if (videoId == null || videoId.length() == 0) {
            Logger.warning("Video gallery entry without videoId: " + json);
            return null;
        }
        VideoSharingGalleryObject o = new VideoSharingGalleryObject();
        o.videoId = videoId;
        o.title = json.optString("title", null);
        o.description = json.optString("description", null);
        o.author = json.optString("author", null);
        o.thumbnailUrl = json.optString("thumbnailUrl", null);
        o.clickUrl = json.optString("clickUrl", null);
        o.impUrl = json.optString("impUrl", null);
        o.promoUrl = json.optString("promoUrl", null);
        o.promoText = json.optString("promoText", null);
        // Missing or non-numeric counts and durations fall back to 0.
        o.duration = json.optInt("duration", 0);
        o.viewCount = json.optLong("viewCount", 0);
        o.thumbsUpCount = json.optInt("thumbsUpCount", 0);
        o.thumbsDownCount = json.optInt("thumbsDownCount", 0);
        return o;
    }

    /**
     * Only the local count grows, by one per call, and the thumbs-down count is left alone, so up
     * then down on a video at 10 up and 2 down gives 11 and 3.
     */
    public void rateThumbsUp() {
        thumbsUpCount++;
    }

    public void rateThumbsDown() {
        thumbsDownCount++;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public String getPromoText() {
        return promoText;
    }

    public int getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public int getThumbsUpCount() {
        return thumbsUpCount;
    }

    public int getThumbsDownCount() {
        return thumbsDownCount;
    }

    public boolean isImpressionShown() {
        return impressionShown;
    }

    public void setImpressionShown(boolean impressionShown) {
        this.impressionShown = impressionShown;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Other fields are ignored, so two copies of one video with different counts or flags are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoSharingGalleryObject)) {
            return false;
        }
        String otherId = ((VideoSharingGalleryObject) o).videoId;
        // Two objects without an id are equal; parsed objects always have one, because parsing
        // rejects the rest.
        return videoId == null ? otherId == null : videoId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Follows the same rule as equals, so these objects work as keys in hash sets and maps.
        return videoId == null ? 0 : videoId.hashCode();
    }
}
