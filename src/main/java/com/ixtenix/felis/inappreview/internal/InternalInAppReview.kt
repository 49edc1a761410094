package com.ixtenix.felis.inappreview.internal

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixtenix.felis.inappreview.FelisInAppReviewProvider
import com.ixtenix.felis.inappreview.InAppReviewCallback

/**
 * Runs the store's review flow: asks the store for a review, launches it, and reports the end
 * either way.
 */
internal class InternalInAppReview : FelisInAppReviewProvider {

    /**
     * Set in load(). Calling launch before load throws UninitializedPropertyAccessException.
     */
    private lateinit var reviewManager: ReviewManager

    override fun load(context: Context) {
        reviewManager = ReviewManagerFactory.create(context)
    }

    override fun launch(activity: Activity, inAppReviewCallback: InAppReviewCallback?) {
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            // Without a review from the store the flow is over before it was shown.
            if (!request.isSuccessful) {
                inAppReviewCallback?.onInAppReviewFinish()
                return@addOnCompleteListener
            }
            // Reported once the store has supplied a review and before the flow opens.
            inAppReviewCallback?.onInAppReviewLaunch()
            // Completion of this task does not say whether the user saw or rated anything, so
            // Finish is reported either way.
            reviewManager.launchReviewFlow(activity, request.result).addOnCompleteListener {
                inAppReviewCallback?.onInAppReviewFinish()
            }
        }
    }
}
