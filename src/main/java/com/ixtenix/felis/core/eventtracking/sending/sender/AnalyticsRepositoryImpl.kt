/*
 * Stores events through the DAO and sends them in batches with EventSender, deleting a batch only
 * after its send returns. A new session is marked lazily: onNewSession only sets a volatile flag.
 * The next call to countPendingEvents, hasEventsToSend or sendAllEvents writes the mark through
 * the DAO. sendAllEvents sends batches of 500 until sendEvents reports that nothing is left or a
 * send fails.
 */
package com.ixtenix.felis.core.eventtracking.sending.sender

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.logger.LogMarker
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

class AnalyticsRepositoryImpl @Inject constructor(
    private val dao: O7AnalyticsEventsDao,
    private val eventSender: EventSender,
) : AnalyticsRepository {

    companion object {
        private const val SEND_ALL_BATCH_SIZE = 500
    }

    @Volatile
    private var newSessionPending = false

    override suspend fun insertEvent(event: O7AnalyticsEvent) {
        dao.insertEvent(event)
    }

    /**
     * The mark is written with the next database call, since this one does not suspend.
     */
    override fun onNewSession() {
        newSessionPending = true
    }

    private suspend fun markSession() {
        if (newSessionPending) {
            newSessionPending = false
            dao.insertEventCount()
        }
    }

    override suspend fun countPendingEvents(): Int {
        markSession()
        return dao.countEvents()
    }

    override suspend fun hasEventsToSend(): Boolean {
        markSession()
        return dao.hasPendingEvents()
    }

    override suspend fun sendEvents(limit: Int): Boolean {
        val batch = dao.getBatch(limit)
        if (batch.isEmpty()) {
            return false
        }
        return try {
            eventSender.sendEvents(batch)
            // Deletes only this batch's seqNums, so events inserted during the send stay stored.
            dao.deleteBySeqNumsFrom { batch.map { it.seqNum } }
            logger().debug(LogMarker.o7Analytics, "Sent ${batch.size} events")
            // More is reported only after a full batch with rows still stored; e.g. limit 500 with
            // 500 sent and 3 left gives true, while 420 sent gives false.
            batch.size == limit && dao.countEvents() > 0
        } catch (e: CancellationException) {
            // Rethrown so that cancellation stops the coroutine instead of counting as a failed
            // send.
            throw e
        } catch (e: Exception) {
            // The batch stays stored for the next try.
            logger().warn(LogMarker.o7Analytics, "Sending ${batch.size} events failed", e)
            false
        }
    }

    override suspend fun sendAllEvents() {
        markSession()
        // Ends on false: an empty store, a short batch or a failed send, so one failure stops the
        // loop rather than retrying.
        while (sendEvents(SEND_ALL_BATCH_SIZE)) {
            // next batch
        }
    }
}
