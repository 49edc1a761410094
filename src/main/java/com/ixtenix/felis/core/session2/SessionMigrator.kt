/*
 * Preferences migration that runs only when oldVersion is -1. It copies the session id, start time
 * and end time from a legacy preferences file into the new preferences under SessionImpl's keys.
 * Any legacy value that is -1, meaning absent, is skipped.
 */
package com.ixtenix.felis.core.session2

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util2.PrefsMigration
import javax.inject.Inject

class SessionMigrator @Inject constructor() : PrefsMigration {
    override fun onUpgrade(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        if (oldVersion != -1L) return
        val legacyPrefs =
            context.getSharedPreferences("prefsEventTrackerDevel", Context.MODE_PRIVATE)
        val oldSessionId = legacyPrefs.getLong("prefsSessionIdKey", -1)
        val oldSessionStart = legacyPrefs.getLong("prefsSessionStartKey", -1)
        val oldSessionEnd = legacyPrefs.getLong("prefsSessionEndKey", -1)

        val editor = newPrefs.edit()
        // An id of 0 is also skipped and not copied.
        if (oldSessionId != -1L && oldSessionId > 0) {
            logger().debug(LogMarker.session, "Migrate session id from old preferences: $oldSessionId")
            // Stored one lower because SessionImpl adds one when it starts a new session; legacy 5
            // is saved as 4, so the next new session gets 5.
            editor.putLong(SessionImpl.ID_KEY, oldSessionId - 1L)
        }
        if (oldSessionStart != -1L) {
            logger().debug(LogMarker.session, "Migrate session start time from old preferences: $oldSessionStart")
            editor.putLong(SessionImpl.START_KEY, oldSessionStart)
        }
        if (oldSessionEnd != -1L) {
            logger().debug(LogMarker.session, "Migrate session end time from old preferences: $oldSessionEnd")
            editor.putLong(SessionImpl.END_KEY, oldSessionEnd)
        }

        // All migrated keys go into the preferences through this single edit.
        editor.apply()
    }
}
