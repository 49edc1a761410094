package com.ixtenix.felis.core.eventtracking.sending.sender

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

/**
 * The stored events and their sending: events stay stored until a send of theirs succeeds.
 */
interface AnalyticsRepository {
    suspend fun insertEvent(event: O7AnalyticsEvent)

    /**
     * Does not suspend, so it can be called from code outside a coroutine.
     */
    fun onNewSession()

    suspend fun countPendingEvents(): Int

    /**
     * True when stored events should go now without waiting for a full batch: immediate ones or
     * those left from an earlier session.
     */
    suspend fun hasEventsToSend(): Boolean

    /**
     * Sends up to limit events as one batch; true when more are left to send.
     */
    suspend fun sendEvents(limit: Int): Boolean

    /**
     * Returns once nothing is left or a batch fails; failed events stay stored.
     */
    suspend fun sendAllEvents()
}
