/*
 * Declares the Room database that holds the O7AnalyticsEvent and SenderEvent tables at schema
 * version 1, and exposes the DAO for analytics events.
 */
package com.ixtenix.felis.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.eventtracking.sending.sender.SenderEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

/**
 * Room refuses to open a database whose entities changed without a version bump and a migration.
 */
@Database(entities = [O7AnalyticsEvent::class, SenderEvent::class], version = 1, exportSchema = false)
abstract class FelisDatabase : RoomDatabase() {

    companion object {
        const val databaseFileName = "felis.db"
    }

    abstract fun getAnalyticsEventsDao(): O7AnalyticsEventsDao
}
