package com.ixtenix.felis.core.info

import com.ixtenix.felis.advertisingid.AdvertisingIdInfo

/**
 * What the libraries know about the app, the device and the user's ids.
 */
interface EnvironmentInfo {
    val startupTime: Long
    val platform: String
    val appId: String
    val appInstallerPackageName: String
    val appToken: String
    val appVersionCode: Long
    val appVersionName: String
    val userAgentName: String
    val appLanguage: String
    val localeCode: String
    val countryCode: String
    val internalStoragePath: String
    val appStoreId: String
    val libraryVersion: String
    /**
     * Null until the advertising id has loaded. requireAdvertisingIdInfo waits a short while for
     * that first load and may still return null.
     */
    val advertisingIdInfo: AdvertisingIdInfo?
    val uid: String?
    val deviceInfo: DeviceInfo

    /**
     * Waits a short while for the first advertising id load, then returns what is known.
     */
    suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo?

    fun setPlatformSuffix(suffix: String?)

    /**
     * Suspends until a uid exists and never returns null, unlike the uid property.
     */
    suspend fun waitForUid(): String
}
