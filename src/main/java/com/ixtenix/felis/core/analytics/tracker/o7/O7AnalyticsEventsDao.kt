package com.ixtenix.felis.core.analytics.tracker.o7

import com.ixtenix.felis.core.eventtracking.sending.sender.SenderEvent

internal interface O7AnalyticsEventsDao {
    suspend fun insertEvent(events: O7AnalyticsEvent)

    suspend fun insertRecord(event: SenderEvent)

    suspend fun getBatch(batchSize: Int): List<O7AnalyticsEvent>

    suspend fun deleteBySeqNums(seqNumList: List<Int>)

    suspend fun countEvents(): Int

    // Stores a record carrying the current last sequence number.
    suspend fun insertEventCount() {
        // Reads the last sequence number first, then inserts it; the two calls are separate, so an
        // insert in between is not reflected.
        insertRecord(SenderEvent(getLastSeqNum()))
    }

    suspend fun getLastSeqNum(): Int

    suspend fun hasPendingEvents(): Boolean

    /**
     * The list is produced lazily, inside the suspend call, so the lookup and the delete run in
     * the same coroutine; an empty list still reaches deleteBySeqNums.
     */
    suspend fun deleteBySeqNumsFrom(eventList: suspend () -> List<Int>) {
        deleteBySeqNums(eventList())
    }

    companion object {
        /**
         * Table name shared by queries against this store.
         */
        const val tableName = "o7_analytics_events"
    }
}
