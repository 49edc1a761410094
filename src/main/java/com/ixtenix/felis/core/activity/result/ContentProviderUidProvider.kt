/*
 * Looks for a UID held by another installed app by querying that app's content provider, and
 * returns the first non-empty value found. getUid runs on the injected dispatcher and walks the
 * installed apps, skipping any app whose package name is part of this app's package name. It
 * queries each remaining app in turn through queryUid and stops at the first hit. queryUid logs
 * the outcome and reports it to analytics, and returns null on any failure so the next app is
 * tried.
 */
package com.ixtenix.felis.core.activity.result

import android.content.ContentResolver
import android.content.Context
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.info.CommonDataContentProvider
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.uid.analytics.UidAnalyticsEvents
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.logger.LogMarker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger

/**
 * The projection asks for these columns, and the cursor is searched for them by name.
 */
private const val uidCursorIdColumnName = "id"
private const val uidCursorValueColumnName = "value"

class ContentProviderUidProvider(
    private val context: Context,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: Analytics,
    @AnalyticsQualifier private val dispatcher: CoroutineDispatcher,
) : UidProvider {
    private val logger: Logger = logger()

    override suspend fun getUid() = withContext(dispatcher) {
        val contentResolver = context.contentResolver

        val projection = arrayOf(uidCursorIdColumnName, uidCursorValueColumnName)

        // asSequence keeps the map steps lazy, so firstOrNull stops querying after the first app
        // that yields a UID. If own package is "com.a.b", the filter skips both "com.a.b" and
        // "com.a".
        installedAppsProvider.getInstalledApps()
            .asSequence()
            .map { it.packageName }
            .filterNot { context.packageName.contains(it) }
            .mapNotNull { queryUid(contentResolver, projection, it) }
            .firstOrNull()
    }

    private fun queryUid(
        contentResolver: ContentResolver,
        projection: Array<String>,
        appId: String,
    ): String? {
        val uri = CommonDataContentProvider.buildDataUri(appId, 2)

        logger.debug(LogMarker.uid, "Querying common UID via ContentProvider: '$uri'...")

        return try {
            // A null cursor makes the whole expression null, so the UID is treated as empty; use
            // closes the cursor once scanning ends.
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                val idColumnIndex = cursor.getColumnIndex(uidCursorIdColumnName)
                val valueColumnIndex = cursor.getColumnIndex(uidCursorValueColumnName)

                var uid: String? = null

                // The row with id 2 carries the UID value
                while (cursor.moveToNext() && uid == null) {
                    if (cursor.getInt(idColumnIndex) == 2) {
                        uid = cursor.getString(valueColumnIndex)
                    }
                }

                uid
            }
        } catch (e: Throwable) {
            logger.error(
                LogMarker.uid,
                "Failed getting UID from installed app '$appId' via ContentProvider",
                e
            )
            analytics.logEvent(UidAnalyticsEvents.UidFromO7AppFailed(appId, "ContentProvider", null, e))
            return null
        }?.takeIf {
            it.isNotEmpty()
        }?.also { uid ->
            logger.info(
                LogMarker.uid,
                "Got UID from installed app '$appId' via ContentProvider: '$uid'"
            )
            analytics.logEvent(UidAnalyticsEvents.UidFromO7App(appId, "ContentProvider"))
        } ?: run {
            logger.debug(LogMarker.uid, "Got empty UID from installed app '$appId' via ContentProvider")
            null
        }
    }
}
