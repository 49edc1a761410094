/*
 * Builds the list of app entries sent with remote config requests, running on the injected
 * dispatcher rather than the caller's context. Each package the provider lists gets an entry with
 * its build name. After that, each given external app that the provider reports as installed gets
 * an entry with a null build name.
 */
package com.ixtenix.felis.core.remoteconfig

import android.content.pm.PackageManager

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.config.dto.InstalledAppData
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.rootconfig.ExternalApp

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.slf4j.Logger

class InstalledAppsCollector @Inject constructor(
    private val installedAppsProvider: InstalledAppsProvider,
    @AnalyticsQualifier private val dispatcher: CoroutineDispatcher,
) {
    private val logger: Logger = logger()

    suspend fun collectInstalledApps(
        externalApps: List<ExternalApp>
    ): List<InstalledAppData> = withContext(dispatcher) {
        val result = arrayListOf<InstalledAppData>()

        val installed = installedAppsProvider
            .getInstalledApps(extended = true)
            .map { it.packageName }

        logger.debug(LogMarker.remoteConfig, "Installed apps: $installed")

        // A package whose build name lookup throws NameNotFoundException is logged and left out of
        // the result, while other exceptions propagate to the caller.
        installed.forEach { id ->
            try {
                result.add(
                    InstalledAppData(
                        packageName = id,
                        buildName = installedAppsProvider.getBuildName(id)
                    )
                )
            } catch (exception: PackageManager.NameNotFoundException) {
                logger.warn(
                    LogMarker.remoteConfig,
                    "Can't retrieve build name from installed app: '$id'",
                    exception
                )
            }
        }

        // Duplicates are not removed, so an external app that already appeared in the installed
        // list gets a second entry with a null build name.
        externalApps.forEach {
            if (installedAppsProvider.isAppInstalled(it.packageName)) {
                result.add(InstalledAppData(packageName = it.packageName, buildName = null))
            }
        }

        result
    }
}
