package com.ixtenix.felis.core.util

import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.config.Config

/**
 * Logs given [AnalyticsEvent] if its [AnalyticsEvent.groupId] is among the active groups of the analytics config.
 */
suspend fun Analytics.logEventIfActive(config: Config, event: AnalyticsEvent) {
    // Nothing is logged when there is no analytics config or no active group list.
    config.getAnalytics()?.let {
        val activeGroups = it.activeGroups
        if (activeGroups != null && event.groupId in activeGroups) {
            logEvent(event)
        }
    }
}
