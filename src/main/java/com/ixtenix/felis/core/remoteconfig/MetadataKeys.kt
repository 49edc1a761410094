/*
 * Holds the preference file name and key names for the persisted remote config metadata. Renaming
 * any of them leaves values stored under the old name unread.
 */
package com.ixtenix.felis.core.remoteconfig

object MetadataKeys {
    const val PREFS_NAME: String = "FelisRemoteConfigMetaData"
    const val KEY_LAST_UPDATE: String = "lastUpdate"
    const val KEY_LAST_UPDATE_ADS_PROVIDERS = "lastUpdateAdsProviders"
    const val KEY_VERSION_CODE: String = "versionCode"
    const val KEY_REFRESH_REASON: String = "refreshReason"
}
