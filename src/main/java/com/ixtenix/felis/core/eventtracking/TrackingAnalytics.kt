/*
 * Extends Analytics with a shared AtomicBoolean sending flag, a replaceable list of trackers, and
 * a Flow through which AnalyticsEvent values are exposed.
 */
package com.ixtenix.felis.core.eventtracking

import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow

interface TrackingAnalytics : Analytics {

    fun getSendingFlag(): AtomicBoolean

    fun setTrackers(trackerList: List<AnalyticsTracker>)

    fun getEventFlow(): Flow<AnalyticsEvent>
}
