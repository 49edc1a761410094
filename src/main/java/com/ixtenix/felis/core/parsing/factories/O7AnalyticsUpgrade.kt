/*
 * Copies the legacy events from preferences into the events table in one pass. onCreate reads the
 * stored JSON strings and parses each into LegacyAnalyticsEventJson through the lazily fetched
 * parser. It then maps the short field names onto table columns and inserts the row. Last, it
 * clears the preferences key. A string that fails to parse is logged and skipped, and the rest are
 * still moved.
 */
package com.ixtenix.felis.core.parsing.factories

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy

/**
 * When the events database is first created, moves the events the older library left in
 * AnalyticsStorage into it, so they are still sent.
 */
class O7AnalyticsUpgrade(
    private val appStorage: AnalyticsStorage,
    private val parser: Lazy<JsonParser>,
) {
    fun onCreate(db: SupportSQLiteDatabase) {
        val events = appStorage.getEvents()
        // With nothing stored there is nothing to insert, and the preferences are left untouched.
        if (events.isEmpty()) {
            return
        }
        events.forEach { json ->
            val event = runCatching { parser.get().fromJson(LegacyAnalyticsEventJson::class.java, json) }
                .onFailure { logger().error("Skipping legacy event: $json", it) }
                .getOrNull() ?: return@forEach
            val values = ContentValues().apply {
                put("groupId", event.gid)
                put("eventId", event.eid)
                // A missing timestamp falls back to the time the move runs.
                put("timeStamp", event.rts ?: System.currentTimeMillis())
                put("param1", event.p1)
                put("param2", event.p2)
                put("param3", event.p3)
                put("param4", event.p4)
                put("param5", event.p5)
                put("data", event.data)
                put("elapsedTime", 0L)
                put("sessionId", event.res ?: 0L)
                put("engineSessionId", event.usid)
                put("networkType", 0)
                put("timeZoneOffset", 0)
                put("alwaysEnabled", event.ode)
                put("immediate", false)
            }
            db.insert(O7AnalyticsEventsDao.tableName, SQLiteDatabase.CONFLICT_NONE, values)
        }
        // Strings that were skipped are dropped along with the moved ones, since the whole key is
        // removed.
        appStorage.clear()
    }
}
