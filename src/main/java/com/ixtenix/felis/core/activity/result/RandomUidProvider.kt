/*
 * Makes a fresh UID on every call: "felis-" followed by a random 36-character UUID. Each result is
 * logged and reported to analytics. It never returns null, unlike the interface allows.
 */
package com.ixtenix.felis.core.activity.result

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.info.uid.analytics.UidAnalyticsEvents
import com.ixtenix.felis.core.logger.LogMarker
import java.util.UUID
import org.slf4j.Logger

class RandomUidProvider(
    private val analytics: Analytics,
) : UidProvider {

    private val logger: Logger = logger()

    override suspend fun getUid(): String {
        return buildString {
            append("felis-").append(UUID.randomUUID())
        }.also { uid ->
            analytics.logEvent(UidAnalyticsEvents.UidGenerate(uid = uid))
            logger.info(LogMarker.uid, "UID generated: '$uid'")
        }
    }
}
