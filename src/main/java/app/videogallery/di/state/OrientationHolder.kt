package app.videogallery.di.state

import android.app.Activity
import com.ixtenix.felis.videogallery.orientation.VideoGalleryOrientation
import javax.inject.Inject

/**
 * Default implementation
 * Holds an activity's requested orientation so it can be restored later
 */
internal class OrientationHolder @Inject constructor() : VideoGalleryOrientation {

    /**
     * Null means nothing is saved, so a restore does not touch the activity.
     */
    private var savedOrientation: Int? = null

    override fun getOrientation(): Int? = savedOrientation

    /**
     * Restore saved orientation as the activity's requested orientation
     * Clear internal state afterwards
     *
     * @param[activity] [Activity] whose requested orientation is being set
     */
    override fun restoreAndClearSavedOrientation(activity: Activity) {
        getOrientation()?.also {
            activity.requestedOrientation = it
        }
        // Cleared even when nothing was saved, so a second restore does nothing.
        savedOrientation = null
    }

    /**
     * A second save before a restore overwrites the first value.
     */
    override fun saveOrientation(activity: Activity) {
        savedOrientation = activity.requestedOrientation
    }
}
