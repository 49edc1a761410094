package com.ixtenix.felis.inappreview

/**
 * Told when the review flow is shown and when it is over (shown or not).
 */
interface InAppReviewCallback {

    fun onInAppReviewLaunch()

    /**
     * Also called alone when the flow could not start, so Finish can arrive without Launch.
     */
    fun onInAppReviewFinish()
}
