/*
 * Room DAO over the o7_analytics_events table, whose rows are ordered by seqNum: events are
 * inserted, read oldest-first in batches and deleted by sequence number. insertEventCount stores
 * the current highest seqNum through insertRecord, and hasPendingEvents reports any immediate
 * event or any event at or below the largest lastSeqNum in o7_analytics_sender.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixtenix.felis.core.eventtracking.sending.sender.SenderEvent

@Dao
interface O7AnalyticsEventsDao {
    @Insert
    suspend fun insertEvent(events: O7AnalyticsEvent)

    @Insert
    suspend fun insertRecord(event: SenderEvent)

    @Query("SELECT * FROM o7_analytics_events ORDER BY seqNum LIMIT :batchSize")
    suspend fun getBatch(batchSize: Int): List<O7AnalyticsEvent>

    @Query("DELETE FROM o7_analytics_events WHERE seqNum IN (:seqNumList)")
    suspend fun deleteBySeqNums(seqNumList: List<Int>)

    @Query("SELECT COUNT(*) FROM o7_analytics_events")
    suspend fun countEvents(): Int

    // Stores a record carrying the current last sequence number.
    suspend fun insertEventCount() {
        insertRecord(SenderEvent(getLastSeqNum()))
    }

    /**
     * COALESCE makes an empty table give 0 instead of null.
     */
    @Query("SELECT COALESCE(MAX(seqNum), 0) FROM o7_analytics_events")
    suspend fun getLastSeqNum(): Int

    @Query("SELECT EXISTS(SELECT 1 FROM o7_analytics_events WHERE immediate = 1 OR seqNum <= (SELECT COALESCE(MAX(lastSeqNum), 0) FROM o7_analytics_sender))")
    suspend fun hasPendingEvents(): Boolean

    /**
     * The lambda runs inside this call, so the list is built at the moment of deletion.
     */
    suspend fun deleteBySeqNumsFrom(eventList: suspend () -> List<Int>) {
        deleteBySeqNums(eventList())
    }

    companion object {
        const val tableName = "o7_analytics_events"
    }
}
