/*
 * Ties one news creative to the resource handlers that fetch its background image, optional
 * overlay and optional video into the cache directory. A handler exists only for a non-empty URL,
 * so null stands for a resource the creative does not have. prepare fetches the resources, while
 * isReady and isPreparing sum up the state of the image handlers only; the video is left out of
 * both.
 */
package com.ixtenix.promo.news;

import android.text.TextUtils;

import com.ixtenix.promo.news.creative.PromoCreativeData;

/**
 * One creative of a news context with the resources it needs: it is ready once its background
 * image (and its overlay, when it has one) are cached. A video, when the creative has one, is
 * fetched as well but is not needed to show the creative.
 */
public class NewsCreativeHandler {

    private final NewsCreativeData newsCreativeData;
    private final NewsResourceHandler backgroundImageHandler;
    private final NewsResourceHandler overlayImageHandler;
    private final NewsResourceHandler videoHandler;

    public NewsCreativeHandler(NewsCreativeData newsCreativeData, String cacheDirPath) {
        this.newsCreativeData = newsCreativeData;
        this.backgroundImageHandler = newHandler(newsCreativeData.getBackgroundImageUrl(), cacheDirPath);
        this.overlayImageHandler = newHandler(newsCreativeData.getOverlayImageUrl(), cacheDirPath);
        this.videoHandler = newHandler(newsCreativeData.getVideoUrl(), cacheDirPath);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so both give no handler.
     */
    private static NewsResourceHandler newHandler(String url, String cacheDirPath) {
        return TextUtils.isEmpty(url) ? null : new NewsResourceHandler(url, cacheDirPath);
    }

    public NewsCreativeData getNewsCreativeData() {
        return newsCreativeData;
    }

    /**
     * Returns the same object as getNewsCreativeData, typed as its promo base class.
     */
    public PromoCreativeData getCreativeData() {
        return newsCreativeData;
    }

    public NewsResourceHandler getBackgroundImageHandler() {
        return backgroundImageHandler;
    }

    public NewsResourceHandler getOverlayImageHandler() {
        return overlayImageHandler;
    }

    public NewsResourceHandler getVideoHandler() {
        return videoHandler;
    }

    public boolean shouldUseOverlayImage() {
        return overlayImageHandler != null;
    }

    /**
     * Null when the creative has no background handler.
     */
    public byte[] getBackgroundImageData() {
        return backgroundImageHandler == null ? null : backgroundImageHandler.getData();
    }

    public byte[] getOverlayImageData() {
        return overlayImageHandler == null ? null : overlayImageHandler.getData();
    }

    /**
     * Example: a cached background with no overlay gives true, and a cached background with an
     * overlay still fetching gives false. A missing background handler always gives false.
     */
    public boolean isReady() {
        return backgroundImageHandler != null && backgroundImageHandler.isReady()
                && (overlayImageHandler == null || overlayImageHandler.isReady());
    }

    public boolean isPreparing() {
        return (backgroundImageHandler != null && backgroundImageHandler.isPreparing())
                || (overlayImageHandler != null && overlayImageHandler.isPreparing());
    }

    /** Fetches what is missing; returns whether the creative can be shown. */
    public boolean prepare() {
        // Without a background image nothing is fetched, not even the video.
        if (backgroundImageHandler == null) {
            return false;
        }
        boolean ready = backgroundImageHandler.prepare();
        if (overlayImageHandler != null) {
            // The &= operator evaluates its right side every time, so the overlay is fetched even
            // when the background failed.
            ready &= overlayImageHandler.prepare();
        }
        if (videoHandler != null) {
            // The video's result plays no part in readiness.
            videoHandler.prepare();
        }
        return ready;
    }

    @Override
    public String toString() {
        return "NewsCreativeHandler{newsId=" + newsCreativeData.getNewsId() + ", position=" + newsCreativeData.getPosition() + "}";
    }
}
