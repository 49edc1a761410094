package com.ixtenix.felis.inappreview

import android.app.Activity
import app.inappreview.InAppReviewComponentImpl
import kotlin.jvm.JvmStatic

/**
 * Felis In-app Review module.
 *
 * This module is used for launching the In-app Review flow.
 */
object FelisInAppReview {

    /**
     * Launches the In-app Review flow if a provider is available.
     *
     * @param activity A valid [Activity] to be used to launch the flow.
     * @param inAppReviewCallback Callback passed on to the provider, may be null.
     */
    @JvmStatic
    fun launch(activity: Activity, inAppReviewCallback: InAppReviewCallback?) {
        // Builds a new component on every launch; if no provider is returned, nothing happens and
        // the callback is never called.
        InAppReviewComponentImpl
            .builder()
            .create(activity.applicationContext)
            .getInAppReviewProvider()
            ?.launch(activity, inAppReviewCallback)
    }

}
