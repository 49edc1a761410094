/*
 * Copies the paid flag from the legacy "prefs" file into the given preferences once, then removes
 * the legacy key.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

private const val LEGACY_PREFS_NAME = "prefs"
private const val LEGACY_PAID_KEY = "iPU"

class PaidUserMigrator @Inject constructor() {

    fun migrateLegacyPrefs(context: Context, prefs: SharedPreferences) {
        // Either key being present means a value was already written here, so the legacy value
        // must not overwrite it.
        if (prefs.contains(PaidUserManager.IS_PAID_USER_KEY) || prefs.contains(PaidUserManager.IGNORE_CONFIG_UPDATE_KEY)) {
            return
        }

        val legacyPrefs = context.getSharedPreferences(LEGACY_PREFS_NAME, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            // A missing legacy value becomes false but is still written, which marks migration as
            // done for later calls.
            putBoolean(PaidUserManager.IS_PAID_USER_KEY, legacyPrefs.getBoolean(LEGACY_PAID_KEY, false))
            apply()
        }

        with(legacyPrefs.edit()) {
            remove(LEGACY_PAID_KEY)
            apply()
        }
    }
}
