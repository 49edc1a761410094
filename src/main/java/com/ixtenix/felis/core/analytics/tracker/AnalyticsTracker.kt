package com.ixtenix.felis.core.analytics.tracker

import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

/**
 * One destination of the analytics events; extra trackers are found by the Loader.
 */
interface AnalyticsTracker : Loadable {
    /**
     * Called for every event, also for those logged before the trackers were set.
     */
    fun logEvent(event: AnalyticsEvent)

    /**
     * Any one tracker answering true makes the group active for the whole app.
     */
    fun isGroupActive(groupId: String): Boolean

    fun sendImmediate()
}
