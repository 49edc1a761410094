/*
 * Turns a JSON string into an AnalyticsEvent by parsing it as LegacyAnalyticsEventJson and copying
 * its fields across one by one. If parsing throws, it logs the raw input with the error and
 * returns null.
 */
package com.ixtenix.felis.core.eventtracking

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import javax.inject.Inject

class EventMapper @Inject constructor(
    private val jsonParser: Lazy<JsonParser>
) {
    fun parseEvent(jsonStr: String): AnalyticsEvent? {
        return kotlin.runCatching {
            jsonParser.get().fromJson(LegacyAnalyticsEventJson::class.java, jsonStr)
        }.onFailure { error ->
            logger().error("Error mapping event: $jsonStr", error)
        }.getOrNull()?.let { event ->
            with(event) {
                // A null rts falls back to the current wall-clock time in milliseconds, so the
                // event gets the moment of mapping as its timestamp.
                AnalyticsEvent(
                    groupId = gid,
                    eventId = eid,
                    timeStamp = rts ?: System.currentTimeMillis(),
                    alwaysEnabled = ode,
                    engineSessionId = usid,
                    data = data,
                    param1 = p1,
                    param2 = p2,
                    param3 = p3,
                    param4 = p4,
                    param5 = p5,
                )
            }
        }
    }
}
