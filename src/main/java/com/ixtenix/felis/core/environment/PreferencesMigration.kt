/*
 * Moves the uid and app token from the app's default-named preferences file into newPrefs when
 * migrating from version -1, then deletes them from the old file. The uid keeps its key, but the
 * token is stored under a different key in newPrefs. Other oldVersion values do nothing.
 */
package com.ixtenix.felis.core.environment

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util2.PrefsMigration
import javax.inject.Inject

private const val uidKey = "PreferencesUidProvider.uid"
// [WARNING] DO NOT CHANGE THIS VALUE. THIS VALUE IS USED AS A SHARED PREFERENCE KEY
private const val appTokenKey = "o7appToken"

/*
 * Preferences migration.
 */
class PreferencesMigration @Inject constructor() : PrefsMigration {
    override fun onUpgrade(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long) {
        when (oldVersion) {
            // Copy the uid and app token from the default preferences, then remove them there
            -1L -> {
                // Appending _preferences to the package name gives the file used for default
                // shared preferences.
                val oldPrefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val oldUid = oldPrefs.getString(uidKey, null)
                val oldToken = oldPrefs.getString(appTokenKey, null)
                newPrefs.edit {
                    // An absent value is skipped, not written as null.
                    oldUid?.let {
                        logger().debug(LogMarker.uid, "Migrate uid from old preferences: $it")
                        putString(uidKey, it)
                    }
                    oldToken?.let {
                        logger().debug(LogMarker.environmentInfo, "Migrate app token from old preferences")
                        putString("EnvironmentInfo.appToken", it)
                    }
                }

                // Both keys are removed even if they were never present; removing a missing key
                // has no effect.
                oldPrefs.edit {
                    remove(uidKey)
                    remove(appTokenKey)
                }
            }
        }
    }
}
