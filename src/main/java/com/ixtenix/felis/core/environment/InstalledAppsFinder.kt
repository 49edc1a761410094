/*
 * Answers package queries through PackageManager, running each one on the injected dispatcher.
 * getBuildName reads a package's activities and takes a build label from the first activity under
 * a fixed name prefix. isAppInstalled treats any lookup failure as not installed. getInstalledApps
 * first waits for the main activity, then lists launcher activities and keeps the ApplicationInfo
 * of those whose package contains any built-in or resource-supplied filter string.
 */
package com.ixtenix.felis.core.environment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util2.ThreadUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

private val defaultFilters = listOf(
    "com.ixtenix",
    "com.hyperdotstudios"
)

/**
 * Used when extended is true; it adds one more string to the default set.
 */
private val extendedFilters = listOf(
    "com.ixtenix",
    "com.hyperdotstudios",
    "bradedex"
)

private const val buildPrefix = "com.ixtenix.identify.build."

class InstalledAppsFinder @Inject constructor(
    private val context: Context,
    private val applicationState: ApplicationState,
    @AnalyticsQualifier
    private val dispatcher: CoroutineDispatcher
) : InstalledAppsProvider {
    private fun createLauncherIntent(): Intent =
        Intent().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }

    /**
     * This is a plain substring test, so a package named com.ixtenixfoo also matches com.ixtenix.
     */
    private fun matchesAnyFilter(name: String, filters: List<String>): Boolean {
        return filters.any { filter -> name.contains(filter) }
    }

    @SuppressLint("InlinedApi")
    @Suppress("DEPRECATION")
    override suspend fun getBuildName(packageName: String): String = withContext(dispatcher) {
        // An unknown package throws here and the exception reaches the caller, unlike in
        // isAppInstalled.
        val pkgInfo = context.packageManager.getPackageInfo(
            packageName, PackageManager.GET_ACTIVITIES
        )
        val activities = pkgInfo.activities
        // Missing activities are only logged; the fallback below still returns a name.
        if (activities == null) {
            logger().error("Can't retrieve activities for '$packageName'")
        }
        val buildActivity = activities
            ?.firstOrNull { it.name.startsWith(buildPrefix) }
        // An activity named with the prefix followed by xyz yields xyz; no matching activity, or
        // null activities, falls back to google.
        buildActivity?.name?.replace(buildPrefix, "") ?: "google"
    }

    override suspend fun isAppInstalled(packageName: String): Boolean =
        withContext(dispatcher) {
            // Any exception, including not-found, counts as not installed.
            runCatching {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            }.isSuccess
        }

    override suspend fun getInstalledApps(extended: Boolean): List<ApplicationInfo> =
        withContext(dispatcher) {
            // The package query below runs only after applicationState.waitForMainActivity has
            // returned.
            ThreadUtils.awaitWithLogging(LogMarker.installedApps, "main activity") {
                applicationState.waitForMainActivity()
            }

            val activities =
                context.packageManager.queryIntentActivities(createLauncherIntent(), 0)
            val filters =
                if (extended) extendedFilters else defaultFilters

            val applicationIdFilters = getApplicationIdFilters()
            // The resource array is appended to the chosen list, so both sets of filters apply.
            val allFilters = filters + applicationIdFilters

            activities.mapNotNull { activityInfo ->
                activityInfo.activityInfo.let {
                    if (matchesAnyFilter(it.packageName, allFilters)) it.applicationInfo else null
                }
            }
        }

    private fun getApplicationIdFilters(): Array<String> =
        context.resources.getStringArray(R.array.felis_application_id_filters)
}
