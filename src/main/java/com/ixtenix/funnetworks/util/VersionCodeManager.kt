package com.ixtenix.funnetworks.util

import android.content.Context
import android.os.Build

/**
 * Version code manager.
 */
object VersionCodeManager {
    enum class VersionState {
        FIRST_RUN, UNCHANGED, NEW_VERSION
    }

    private const val KEY_VERSION_CODE = "versioncode"

    /**
     * Gets the version code of the installed application.
     * @param context Context.
     * @return Application version code
     */
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // Stays 1 when the package lookup throws, so a failure reads as version 1 rather than 0.
        var versionCode = 1
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode is cut to Int, so on API 28 and up the high bits of a large version
            // code are dropped.
            versionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode.toInt() else pInfo.versionCode
        } catch (e: Exception) {
        }
        return versionCode
    }

    /**
     * Get current version state.
     *
     * @param context Context
     * @return UNCHANGED - this version has been run before
     * FIRST_RUN - first run after installation
     * NEW_VERSION - new version detected
     */
    @JvmStatic
    fun getVersionState(context: Context): VersionState {
        val storedVersionCode = getStoredVersionCode(context)

        val versionCode = getVersionCode(context)

        // Zero is the preference default, so nothing stored means first run; a real code of 0
        // would also look like a first run.
        return if (storedVersionCode == 0) {
            VersionState.FIRST_RUN
        } else if (storedVersionCode == versionCode) {
            VersionState.UNCHANGED
        } else {
            VersionState.NEW_VERSION
        }
    }

    @JvmStatic
    fun onVersionChangeHandled(context: Context) {
        // The state keeps reporting FIRST_RUN or NEW_VERSION until this stores the current code.
        setStoredVersionCode(context, getVersionCode(context))
    }

    private fun getStoredVersionCode(context: Context): Int {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getInt(KEY_VERSION_CODE, 0)
    }

    /**
     * Set version code to preferences.
     *
     * @param context Application context
     * @param value Version code
     */
    private fun setStoredVersionCode(context: Context, value: Int) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt(
            KEY_VERSION_CODE, value).apply()
    }
}
