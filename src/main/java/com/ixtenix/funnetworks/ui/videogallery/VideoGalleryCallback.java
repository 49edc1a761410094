package com.ixtenix.funnetworks.ui.videogallery;

import com.ixtenix.felis.videogallery.tracker.VideoGalleryTracker;

/**
 * Told when the video gallery opens, when it closes again, and when it could not be opened.
 */
public interface VideoGalleryCallback {

    void onVideoGalleryStart(VideoGalleryTracker.Type type);

    void onVideoGalleryFinish(VideoGalleryTracker.Type type);

    /**
     * No type is passed, since no gallery of any type was opened.
     */
    void onVideoGalleryCanceled();
}
