package com.ixtenix.felis.legacy

/**
 * The id under which the app's paid user acquisition is tracked, null when there is none.
 */
interface PaidUserAcquisitionTracker {

    /**
     * Nullable; callers skip tracking when no id is present.
     */
    fun getFirebaseTrackingId(): String?
}
