package com.ixtenix.felis.core.database

import androidx.room.RoomDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

/**
 * Room builds the concrete subclass; the DAO getter below is the only table access exposed here.
 */
abstract class FelisDatabase : RoomDatabase() {

    companion object {
        /**
         * Database file name on disk; renaming it points Room at a new, empty file.
         */
        const val databaseFileName = "felis.db"
    }

    abstract fun getAnalyticsEventsDao(): O7AnalyticsEventsDao
}
