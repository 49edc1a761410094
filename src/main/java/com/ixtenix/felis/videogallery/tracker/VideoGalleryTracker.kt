package com.ixtenix.felis.videogallery.tracker

/**
 * Tracks what the user does in a video gallery.
 */
interface VideoGalleryTracker {

    /**
     * Which gallery is shown: the app's own (its new, top and my video lists) or the JW Player one
     * that felis navigation opens.
     */
    enum class Type {
        /**
         * Any code relying on ordinal breaks if these are reordered; add new kinds at the end.
         */
        Native,
        JwPlayer
    }
}
