package com.ixtenix.felis.inappreview

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FelisInAppReviewTest {

    /**
     * Job 6: the review provider registered for the Loader runs the store's flow, and the caller
     * hears of its launch and then of its end.
     */
    @Test
    fun launchRunsTheStoreFlowAndReportsItsEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()

        FelisInAppReview.launch(activity, object : InAppReviewCallback {
            override fun onInAppReviewLaunch() {
                events += "launch"
            }

            override fun onInAppReviewFinish() {
                events += "finish"
            }
        })

        assertEquals(listOf("launch", "finish"), events)
    }
}
