/*
 * Both checks ask the PackageManager. One looks up the store app's package info and treats
 * NameNotFoundException as absent. The other asks whether any activity resolves a market details
 * link for this app's own package.
 */
package com.ixtenix.felis.core.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Whether the device has the Play store and whether anything opens market:// links.
 */
object MarketUtils {
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"

    fun isGooglePlayInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(GOOGLE_PLAY_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun canHandleMarketUrls(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        return context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
    }
}
