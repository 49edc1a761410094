/*
 * Obtains a UID string from another installed app and returns the first non-empty one, or null.
 * getUid runs on mainDispatcher and walks the installed apps, skipping this one. For each app it
 * builds an intent with action "<packageName>.UID" and type text/plain, and launches it for a
 * result once the application lifecycle is resumed. readUidFromIntent then reads the content URI
 * in that result on storageDispatcher. Each failed app is logged to analytics and the search moves
 * on to the next.
 */
package com.ixtenix.felis.core.activity.result

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.whenResumed
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.uid.analytics.UidAnalyticsEvents
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util2.readAll
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger

class IntentUidReader(
    private val applicationState: ApplicationState,
    private val context: Context,
    private val requestActivitiesHandler: ActivityResultAwaiter,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: Analytics,
    @ApplicationStateQualifier
    private val mainDispatcher: CoroutineDispatcher,
    @TimerQualifier
    private val storageDispatcher: CoroutineDispatcher,
) : UidProvider {

    private val logger: Logger = logger()

    /**
     * The loop returns out of withContext as soon as one app supplies a UID. The trailing null is
     * reached only after every candidate was skipped or failed.
     */
    override suspend fun getUid(): String? = withContext(mainDispatcher) {
        val currentAppId = context.packageName
        val packageManager = context.packageManager

        // Candidates are polled in the provider's order, and apps after the first success are
        // never contacted.
        val appIds = installedAppsProvider.getInstalledApps().map { it.packageName }
        for (appIdToCheck in appIds) {

            // This is a substring test, not equality. For example, with this package "a.b.c", a
            // candidate "a.b" is skipped as well as "a.b.c" itself.
            if (currentAppId.contains(appIdToCheck)) {
                logger.debug(LogMarker.uid, "Skipping application '$appIdToCheck'...")
                continue
            }

            // This is set only inside the whenResumed block after a non-empty UID was read. The
            // finally block reads it, so the success event is logged exactly for the app that
            // returned the UID.
            var gotUid = false
            val intent = Intent()
            intent.action = "$appIdToCheck.UID"
            intent.type = "text/plain"
            logger.debug(LogMarker.uid, "Checking for intent availability: '${intent.action}'...")
            try {
                // A null result means no activity on the device handles this action and type, so
                // nothing is launched for this app.
                val intentResolveInfo = intent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL)
                if (intentResolveInfo == null) {
                    logger.debug(LogMarker.uid, "Intent not available: '${intent.action}'")
                    // An unresolvable intent skips this app and the search moves on to the
                    // remaining apps.
                    continue
                }

                logger.debug(LogMarker.uid, "Polling app with intent action: '${intent.action}'...")
                // whenResumed suspends until the application lifecycle is at least RESUMED, so the
                // activity is only started while the app is in the foreground. The block's value
                // becomes receivedUid.
                val receivedUid = applicationState.lifecycle.whenResumed {
                    val activityResult = requestActivitiesHandler.awaitResult(context, mainDispatcher, intent)
                    // A cancelled result code or a result without data yields null, which sends
                    // the loop to the next app rather than failing.
                    if (activityResult.resultCode != Activity.RESULT_OK || activityResult.data == null) {
                        return@whenResumed null
                    }
                    // The reply intent's data URI is read on storageDispatcher. A null or empty
                    // string here is treated the same as no reply.
                    val uid = readUidFromIntent(activityResult.data)
                    if (!uid.isNullOrEmpty()) {
                        gotUid = true
                        return@whenResumed uid
                    }
                    return@whenResumed null
                }
                if (receivedUid == null) {
                    logger.debug(LogMarker.uid, "Didn't receive UID, trying next app...")
                    continue
                }
                return@withContext receivedUid
            } catch (e: ActivityResultAwaiter.ActivityCancelledException) {
                logger.warn(LogMarker.uid, "Activity canceled: '${intent.action}'", e)
                analytics.logEvent(
                    UidAnalyticsEvents.UidFromO7AppFailed(
                        appIdToCheck,
                        "FileProvider",
                        "user closed transparent activity",
                        e
                    )
                )
                continue
            } catch (e: ActivityResultAwaiter.ActivityTimeoutException) {
                logger.warn(LogMarker.uid, "Timeout while waiting for: '${intent.action}'")
                analytics.logEvent(
                    UidAnalyticsEvents.UidFromO7AppTimeout(
                        appIdToCheck,
                        "FileProvider",
                        "waited more than 2500ms"
                    )
                )
                continue
            } catch (e: Exception) {
                logger.warn(LogMarker.uid, "Unable to start activity for result for action: '${intent.action}'", e)
                analytics.logEvent(
                    UidAnalyticsEvents.UidFromO7AppFailed(
                        appIdToCheck,
                        "FileProvider",
                        "starting activity failed",
                        e
                    )
                )
                continue
            } finally {
                // finally runs on both the return and every continue, but only a successful read
                // has set gotUid.
                if (gotUid) {
                    analytics.logEvent(
                        UidAnalyticsEvents.UidFromO7App(
                            appIdToCheck,
                            "FileProvider"
                        )
                    )
                }
            }
        }
        null
    }

    suspend fun readUidFromIntent(intent: Intent): String? = withContext(storageDispatcher) {
        // A reply without a data URI returns null without logging an analytics event.
        val uri = intent.data ?: return@withContext null
        val action = intent.action
        // The app id is used only for logs and analytics. For example, "x.y.ACTION_RETURN_FILE"
        // becomes "x.y", and any other or missing action gives "unknown".
        val appId = if (action != null && action.endsWith(".ACTION_RETURN_FILE")) {
            action.replace(".ACTION_RETURN_FILE", "")
        } else "unknown"
        logger.debug(LogMarker.uid, "Reading file URI: '${intent.data}', appId: '$appId'...")
        // URIs that are not content URIs, or that resolve to this app's own provider, are rejected
        // before any file is opened.
        if (!isForeignContentUri(uri)) {
            logger.warn(LogMarker.uid, "Unsupported file URI: '$uri'")
            analytics.logEvent(UidAnalyticsEvents.UidFromO7AppFailed(appId, "FileProvider", "uri is invalid", null))
            return@withContext null
        }
        val uid = try {
            // If openFileDescriptor returns null, uid is null and falls through to the empty-UID
            // branch. use closes the descriptor after reading.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { parcelFileDescriptor ->
                readAll(FileInputStream(parcelFileDescriptor.fileDescriptor)) {
                    // The whole file is read as UTF-8 and trimmed, so surrounding whitespace or
                    // newlines are dropped and a whitespace-only file counts as empty.
                    InputStreamReader(this, Charsets.UTF_8).use { it.readText().trim() }
                }
            }
        } catch (e: FileNotFoundException) {
            logger.warn(LogMarker.uid, "File not found", e)
            analytics.logEvent(UidAnalyticsEvents.UidFromO7AppFailed(appId, "FileProvider", null, e))
            return@withContext null
        } catch (e: SecurityException) {
            logger.error(LogMarker.uid, "Security exception", e)
            analytics.logEvent(UidAnalyticsEvents.UidFromO7AppFailed(appId, "FileProvider", null, e))
            return@withContext null
        } catch (e: Throwable) {
            logger.error(LogMarker.uid, "Failed reading file", e)
            analytics.logEvent(UidAnalyticsEvents.UidFromO7AppFailed(appId, "FileProvider", null, e))
            return@withContext null
        }

        // An empty or missing UID is reported as invalid and falls through to the final null.
        if (uid.isNullOrEmpty()) {
            logger.warn(LogMarker.uid, "Got empty UID from '$appId'")
            analytics.logEvent(
                UidAnalyticsEvents.UidFromO7AppFailed(
                    appId,
                    "FileProvider",
                    "uid is invalid",
                    null
                )
            )
        } else {
            logger.info(LogMarker.uid, "Got UID from '$appId' via Intent: '$uid'")
            return@withContext uid
        }

        null
    }

    private fun isForeignContentUri(uri: Uri): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
        // A content URI without an authority cannot be attributed to a provider, so it is
        // rejected.
        val authority = uri.authority ?: return false
        val providerInfo = context.packageManager.resolveContentProvider(authority, 0)
        // When no provider resolves for the authority, providerInfo is null, and null differs from
        // this package name, so such a URI counts as foreign and is accepted.
        return providerInfo?.packageName != context.packageName
    }
}
