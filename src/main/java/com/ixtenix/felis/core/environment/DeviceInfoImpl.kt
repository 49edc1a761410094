/*
 * Reports device details: model and OS values come straight from static Build fields, while screen
 * and feature queries get the Context lazily on each call. Nothing is cached, so every read
 * reflects the current configuration and display metrics.
 */
package com.ixtenix.felis.core.environment

import android.content.Context
import android.content.res.Configuration
import com.ixtenix.felis.core.info.DeviceInfo
import com.ixtenix.felis.core.info.ScreenProperties
import com.ixtenix.felis.core.info.SystemFeature
import dagger.Lazy
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class DeviceInfoImpl @Inject constructor(
    private val contextProvider: Lazy<Context>
) : DeviceInfo {
    override val model: String
        get() = android.os.Build.MODEL

    override val osSdk: Int
        get() = android.os.Build.VERSION.SDK_INT

    override val osVersion: String
        get() = android.os.Build.VERSION.RELEASE

    override val screenProperties: ScreenProperties
        get() {
            val context = contextProvider.get()
            val dm = context.resources.displayMetrics
            val config = context.resources.configuration
            // Keeps only the size bits of screenLayout, dropping the other flags packed into the
            // same int.
            val screenSize = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT
            // Any non-portrait orientation swaps the axes so the first value is the portrait
            // width; e.g. a 2400x1080 landscape display yields 1080 then 2400.
            return if (isPortrait) {
                ScreenProperties(dm.widthPixels, dm.heightPixels, screenSize, dm.densityDpi)
            } else {
                ScreenProperties(dm.heightPixels, dm.widthPixels, screenSize, dm.densityDpi)
            }
        }

    /**
     * The offset is in milliseconds for the current instant, so it includes daylight saving when
     * it is in effect.
     */
    override val timeZoneOffset: Int
        get() = TimeZone.getDefault().getOffset(Date().time)

    override fun hasSystemFeature(feature: SystemFeature): Boolean {
        val context = contextProvider.get()
        // There is no else branch, so a new SystemFeature case won't compile until it is handled
        // here.
        return when (feature) {
            SystemFeature.Gyroscope ->
                context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_GYROSCOPE)
        }
    }
}
