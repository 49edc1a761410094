/*
 * Routes logged events to the trackers and also republishes each one on a shared flow. Until
 * setTrackers runs, events go into a waiting list under the lock. setTrackers then installs the
 * list and replays the waiting events in the order they were logged. Tracker calls run outside the
 * lock, so one slow tracker does not hold up other threads that log.
 */
package com.ixtenix.felis.core.eventtracking

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker
import com.ixtenix.felis.core.inject.qualifiers.MigrationQualifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Hands every event to the trackers; events logged before the trackers are set wait and are
 * handed over by setTrackers.
 */
class AnalyticsImpl @Inject constructor(
    private val eventMapper: EventMapper,
    @MigrationQualifier private val scope: CoroutineScope,
) : TrackingAnalytics {

    private val lock = Any()
    private var trackers: List<AnalyticsTracker>? = null
    private val waitingEvents = mutableListOf<AnalyticsEvent>()
    private val sendingFlag = AtomicBoolean(false)
    /**
     * Emit returns without suspending while fewer than 64 events wait for slow collectors; with no
     * collectors, emitted events are simply dropped.
     */
    private val eventFlow = MutableSharedFlow<AnalyticsEvent>(extraBufferCapacity = 64)

    override fun getSendingFlag(): AtomicBoolean = sendingFlag

    override fun setTrackers(trackerList: List<AnalyticsTracker>) {
        // Swap and drain share one lock, so an event logged at the same moment is either queued
        // and replayed here or sent to the new list, never both.
        val waiting = synchronized(lock) {
            trackers = trackerList
            waitingEvents.toList().also { waitingEvents.clear() }
        }
        waiting.forEach { event -> trackerList.forEach { it.logEvent(event) } }
    }

    override fun getEventFlow(): Flow<AnalyticsEvent> = eventFlow.asSharedFlow()

    override fun logEvent(event: AnalyticsEvent) {
        val current = synchronized(lock) {
            trackers ?: run {
                waitingEvents.add(event)
                null
            }
        }
        current?.forEach { it.logEvent(event) }
        // Runs even before trackers are set, and logEvent returns without waiting for collectors.
        scope.launch { eventFlow.emit(event) }
    }

    /**
     * Logs an event given in the legacy JSON form; an event that can't be parsed is dropped.
     */
    fun logEvent(json: String) {
        eventMapper.parseEvent(json)?.let { logEvent(it) }
    }

    /**
     * Null until setTrackers has run; after that, true when at least one tracker reports the group
     * active, and false for an empty list.
     */
    override fun isGroupActive(groupId: String): Boolean? =
        synchronized(lock) { trackers }?.any { it.isGroupActive(groupId) }

    override fun sendImmediate() {
        // Does nothing before setTrackers; waiting events are not touched.
        synchronized(lock) { trackers }?.forEach { it.sendImmediate() }
    }
}
