package com.ixtenix.felis.core.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

/**
 * Logs analytics events to every registered tracker.
 */
interface Analytics {
    fun logEvent(event: AnalyticsEvent)

    /**
     * Null while no tracker can tell.
     */
    fun isGroupActive(groupId: String): Boolean?

    fun sendImmediate()
}
