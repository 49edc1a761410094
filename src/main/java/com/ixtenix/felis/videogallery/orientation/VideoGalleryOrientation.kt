package com.ixtenix.felis.videogallery.orientation

import android.app.Activity

/**
 * Keeps the orientation an activity asked for while the video gallery turns it, so it can be put
 * back when the gallery closes.
 */
interface VideoGalleryOrientation {

    /**
     * The saved orientation, or null when none is saved.
     */
    fun getOrientation(): Int?

    fun saveOrientation(activity: Activity)

    /**
     * Puts the saved orientation back on activity and clears it, so getOrientation returns null
     * afterwards.
     */
    fun restoreAndClearSavedOrientation(activity: Activity)
}
