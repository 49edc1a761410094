package com.ixtenix.funnetworks

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Contains static values that are available globally and represent various build configurations.
 */
object AppConfig {

    /**
     * SOURCE retention: the annotation only marks int build types and is not kept in compiled
     * classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class O7BuildType

    @JvmField
    var DEBUG = false

    @JvmField
    var O7_SERVICE_PROVIDER_APP = false

    @JvmField
    var USES_GAMECENTER = false

    /**
     * Represents the devel build configuration.
     */
    const val DEVEL = 0

    /**
     * Represents the prod build configuration.
     */
    const val PROD = 1

    /**
     * Represents the release build configuration.
     */
    const val RELEASE = 2

    /**
     * [Unknown][UNKNOWN] state.
     */
    private const val UNKNOWN = -1

    /**
     * UNKNOWN is mapped so the default BUILD_VENDOR resolves to "unknown".
     */
    private val buildTypeMap: Map<Int, String> =
        mapOf(
            DEVEL to "devel",
            PROD to "prod",
            RELEASE to "release",
            UNKNOWN to "unknown",
        )

    @JvmField
    var BUILD_VENDOR: String = buildTypeMap.getValue(UNKNOWN)

    /**
     * Whether the app has an age gate; `true` by default.
     */
    @JvmField
    var HAS_AGEGATE = true

    /**
     * Whether Firebase Analytics is enabled; `true` by default.
     */
    @JvmField
    var FIREBASE_ANALYTICS = true

    /**
     * The o7 build type; only [DEVEL], [PROD] or [RELEASE] may be set.
     */
    @JvmStatic
    @O7BuildType
    var o7BuildType: Int = UNKNOWN
        set(@O7BuildType buildType) {
            // Rejects UNKNOWN and any unmapped int, so the getter returns UNKNOWN only before the
            // first valid assignment.
            if (buildType !in buildTypeMap.keys.minus(UNKNOWN)) {
                // error() throws IllegalStateException and the previous value stays.
                error("unexpected value for o7BuildType: $buildType")
            }
            field = buildType
        }

    /**
     * Contains the remote config id in string format.
     */
    @JvmStatic
    var remoteConfigId: String = ""
    /**
     * Contains the `libraryVersion` with an additional `-China6` extension.
     */
    @JvmStatic
    val libraryVersion: String = "21.0.4-China6"
}
