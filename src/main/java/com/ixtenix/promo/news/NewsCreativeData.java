/*
 * Holds the news-specific fields of one creative. Its parser sets them one by one, and the handler
 * that fetches its images and video reads them, as does the event reporter.
 */
package com.ixtenix.promo.news;

import com.ixtenix.promo.news.creative.PromoCreativeData;

/**
 * One news creative: the promo base data plus the news fields its parser fills in.
 */
public class NewsCreativeData extends PromoCreativeData {

    /**
     * Sent with the creative's analytics events, widened to long, and printed by the handler's
     * toString.
     */
    private int newsId;
    private String advertisedAppId;
    private String buttonText;
    private NewsButtonType buttonType;
    private boolean panoramicView;
    private boolean onlyButtonClickable;
    /**
     * Must be non-empty: the parser drops creatives without it and the handler builds no
     * background fetch for it, so such a creative could never be ready.
     */
    private String backgroundImageUrl;
    private String backgroundImagePosition;
    /**
     * Optional; null or empty means no overlay. When it is set, the creative is ready only after
     * the overlay is cached too.
     */
    private String overlayImageUrl;
    private String overlayImagePosition;
    /**
     * Optional; fetched when present but never required for the creative to be ready.
     */
    private String videoUrl;

    public int getNewsId() {
        return newsId;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getBackgroundImagePosition() {
        return backgroundImagePosition;
    }

    public void setBackgroundImagePosition(String backgroundImagePosition) {
        this.backgroundImagePosition = backgroundImagePosition;
    }

    public String getOverlayImageUrl() {
        return overlayImageUrl;
    }

    public void setOverlayImageUrl(String overlayImageUrl) {
        this.overlayImageUrl = overlayImageUrl;
    }

    public String getOverlayImagePosition() {
        return overlayImagePosition;
    }

    public void setOverlayImagePosition(String overlayImagePosition) {
        this.overlayImagePosition = overlayImagePosition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isOnlyButtonClickable() {
        return onlyButtonClickable;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getAdvertisedAppId() {
        return advertisedAppId;
    }

    public void setAdvertisedAppId(String advertisedAppId) {
        this.advertisedAppId = advertisedAppId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public NewsButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(NewsButtonType buttonType) {
        this.buttonType = buttonType;
    }

    public void setPanoramicView(boolean panoramicView) {
        this.panoramicView = panoramicView;
    }

    public void setOnlyButtonClickable(boolean onlyButtonClickable) {
        this.onlyButtonClickable = onlyButtonClickable;
    }
}
