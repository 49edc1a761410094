package com.ixtenix.felis.inappreview

import android.app.Activity
import com.ixtenix.felis.base.loader.Loadable

/**
 * A store's in-app review flow; the Loader finds the registered one for FelisInAppReview.
 */
interface FelisInAppReviewProvider : Loadable {

    /**
     * The callback may be null, and the flow still runs.
     */
    fun launch(activity: Activity, inAppReviewCallback: InAppReviewCallback?)
}
