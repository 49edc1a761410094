package app.videogallery.di.state

import android.app.Activity
import android.content.pm.ActivityInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrientationHolderTest {

    /**
     * Job 8: the gallery's orientation holder (one per component, from its factory) keeps the
     * activity's orientation while the gallery turns it and puts it back once.
     */
    @Test
    fun savedOrientationIsRestoredOnceAndCleared() {
        // The activity is built and run through resume, so its requested orientation can be set
        // and read back.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val holder = VideoGalleryStateFactory.create().get()

        // The portrait orientation set just before is what gets saved. The landscape set after it
        // is the gallery turning the screen.
        holder.saveOrientation(activity)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        holder.restoreAndClearSavedOrientation(activity)

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Restoring also clears the saved value, which is why the second restore below changes
        // nothing.
        assertNull(holder.getOrientation())

        // Nothing saved any more: a second restore leaves the activity as it is.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        holder.restoreAndClearSavedOrientation(activity)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }
}
