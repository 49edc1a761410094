/*
 * Contract for listing installed apps, with an optional extended flag, checking whether one is
 * installed by id, and reading its build name.
 */
package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

interface InstalledAppsProvider {

    suspend fun getInstalledApps(extended: Boolean = false): List<ApplicationInfo>
    suspend fun isAppInstalled(id: String): Boolean
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getBuildName(id: String): String

}
