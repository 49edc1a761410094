package com.ixtenix.felis.core.parsing.factories

import android.content.Context
import android.content.SharedPreferences

/**
 * The events an older version of the library kept in preferences, one JSON string each, waiting
 * to be moved into the events database.
 */
class AnalyticsStorage private constructor(private val prefs: SharedPreferences) {

    companion object {
        /**
         * Both names must match what the older library wrote, or getEvents finds nothing.
         */
        private const val PREFS_NAME = "O7Analytics"
        private const val EVENTS_KEY = "events"

        @JvmStatic
        fun create(context: Context): AnalyticsStorage =
            AnalyticsStorage(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }

    /**
     * A missing key gives an empty set, never null.
     */
    fun getEvents(): Set<String> = prefs.getStringSet(EVENTS_KEY, null).orEmpty()

    fun clear() {
        // apply() writes to disk asynchronously, but the key is gone from memory as soon as it
        // returns.
        prefs.edit().remove(EVENTS_KEY).apply()
    }
}
