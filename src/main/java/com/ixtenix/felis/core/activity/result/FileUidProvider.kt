/*
 * Stores the UID as text in a ".uid" file in the app's files directory and reads it back. Both
 * methods switch to the injected dispatcher and hold one lock shared by every instance, so a read
 * and a write in this process never overlap. saveUid catches its own failures and reports them.
 * getUid returns null when the file is missing, unreadable, blank or the literal "null".
 */
package com.ixtenix.felis.core.activity.result

import android.content.Context
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.info.uid.analytics.UidAnalyticsEvents
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util2.StreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger

class FileUidProvider @Inject constructor(
    private val context: Context,
    private val analytics: Analytics,
    @TimerQualifier private val dispatcher: CoroutineDispatcher,
) : UidProvider {
    private val logger: Logger = logger()

    suspend fun saveUid(uid: String) {
        withContext(dispatcher) {
            runCatching {
                synchronized(lock) {
                    val uidFile = File(context.filesDir, fileSuffix)
                    // Opening with FileOutputStream replaces any earlier content with just this
                    // UID.
                    StreamUtils.writeTo(FileOutputStream(uidFile)) {
                        use { it.write(uid.toByteArray()) }
                    }
                }
            }.onSuccess {
                analytics.logEvent(UidAnalyticsEvents.UidSave(uid = uid))
            }.onFailure {
                logger.error(LogMarker.uid, "Failed saving UID to local file", it)
                analytics.logEvent(
                    UidAnalyticsEvents.UidSaveFailed(uid = uid, e = it)
                )
            }
        }
    }

    override suspend fun getUid(): String? = withContext(dispatcher) {
        val result = synchronized(lock) {
            val uidFile = File(context.filesDir, fileSuffix)
            // A missing file returns null at once, without an error log or analytics event.
            if (!uidFile.exists()) return@withContext null
            runCatching {
                StreamUtils.readFrom(FileInputStream(uidFile)) {
                    // Trimming drops surrounding whitespace, so " abc\n" is read as "abc".
                    reader().use { it.readText().trim() }
                }
            }
        }
        result.getOrNull().takeUnless {
            it.isNullOrEmpty() || it == "null"
        }?.also {
            logger.info(LogMarker.uid, "UID retrieved from local file: '$it'")
        } ?: run {
            // When reading worked but the content was rejected, there is no exception, so one is
            // made for reporting.
            val error = result.exceptionOrNull() ?: Exception("Invalid file content")
            analytics.logEvent(UidAnalyticsEvents.UidLoadFailed(e = error))
            logger.error(LogMarker.uid, "Retrieving UID from local file failed", error)
            null
        }
    }

    companion object {
        const val fileSuffix = ".uid"

        private val lock = Any()
    }
}
