/*
 * Implements the remote config metadata on a private SharedPreferences file, with one MetadataKeys
 * entry per property. Getters read straight from preferences, so missing values come back as 0 or
 * null. Setters write asynchronously through apply().
 */
package com.ixtenix.felis.core.remoteconfig

import android.content.Context

import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.remoteconfig.MetadataKeys.KEY_LAST_UPDATE
import com.ixtenix.felis.core.remoteconfig.MetadataKeys.KEY_LAST_UPDATE_ADS_PROVIDERS
import com.ixtenix.felis.core.remoteconfig.MetadataKeys.KEY_REFRESH_REASON
import com.ixtenix.felis.core.remoteconfig.MetadataKeys.KEY_VERSION_CODE
import com.ixtenix.felis.core.remoteconfig.MetadataKeys.PREFS_NAME

import javax.inject.Inject

class SharedPrefsRemoteConfigMetadata @Inject constructor(
    context: Context,
) : RemoteConfigMetadata {
    /**
     * The preferences file is opened on the first property access, not when the object is
     * injected.
     */
    private val lazyPreferences = lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    private val preferences by lazyPreferences

    /**
     * Removes every key in the file, so afterwards all the longs read 0 and refreshReason reads
     * null.
     */
    override fun clear() {
        preferences.edit().clear().apply()
    }

    override var lastUpdate: Long
        get() = preferences.getLong(KEY_LAST_UPDATE, 0L)
        set(value) {
            preferences.edit().putLong(KEY_LAST_UPDATE, value).apply()
        }
    override var versionCode: Long
        get() = preferences.getLong(KEY_VERSION_CODE, 0L)
        set(value) {
            preferences.edit().putLong(KEY_VERSION_CODE, value).apply()
        }
    override var refreshReason: RefreshReason?
        get() = preferences.getString(KEY_REFRESH_REASON, null)
            ?.let { RefreshReason.parse(it) }
        set(value) {
            // SharedPreferences treats a null string as removing the key, so setting null makes
            // the getter return null again.
            preferences
                .edit()
                .putString(KEY_REFRESH_REASON, value?.serialize())
                .apply()
        }
    override var lastUpdateAdsProviders: Long
        get() = preferences.getLong(KEY_LAST_UPDATE_ADS_PROVIDERS, 0L)
        set(value) {
            preferences.edit().putLong(KEY_LAST_UPDATE_ADS_PROVIDERS, value).apply()
        }
}
