package com.ixtenix.felis.core.eventtracking.sending.sender

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A mark left when a session starts: the events up to lastSeqNum belong to earlier sessions and
 * are sent without waiting for a full batch.
 */
@Entity(tableName = SenderEvent.tableName)
data class SenderEvent(
    @ColumnInfo(name = "lastSeqNum") val lastSeqNum: Int,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
) {
    companion object {
        /**
         * Rows already stored sit under this name, so renaming it leaves them behind.
         */
        const val tableName = "o7_analytics_sender"
    }
}
