package com.ixtenix.felis.inappreview

import android.content.Context
import android.os.Looper
import com.ixtenix.funnetworks.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import com.ixtenix.felis.core.FreshProcess
import start.GameStart
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AudioTrackStandIn

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class FelisInAppReviewTest {

    companion object {
        /**
         * Resets before this class's Application builds the core, and again after, for the next
         * class.
         */
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()
    }


    /**
     * Job 6: from the fourth start on, Main's rate-this-app step launches the in-app review instead
     * of a dialog; FelisInAppReview loads its provider, the store's flow runs and its end is
     * reported back, where the game keeps the time so as not to ask again too soon.
     */
    @Test
    fun rateThisAppFromTheFourthStartRunsTheReviewFlowToItsEnd() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>()
        // three starts counted before; this start is the fourth
        app.getSharedPreferences("PushNotifications", Context.MODE_PRIVATE).edit().putInt("numStarts", 3).commit()
        val main = GameStart.main()
        val grid = Util.getGridSharedPreferences(main)
        // 0 means the rate step has never been shown.
        assertEquals(0L, grid.getLong("rateDialogLastDisplayedTimestamp", 0))

        // the rate-this-app step (-29) the recorder menu and the sharing screens ask for
        val dialog = main.checkAndOpenDialog(-29)
        // Idled so the review flow runs to its end and reports back.
        shadowOf(Looper.getMainLooper()).idle()

        // No dialog is returned, because the review flow took over the step.
        assertNull(dialog)
        // The time kept on the flow's end is what stops the game asking again too soon.
        assertTrue(grid.getLong("rateDialogLastDisplayedTimestamp", 0) > 0)
    }
}
