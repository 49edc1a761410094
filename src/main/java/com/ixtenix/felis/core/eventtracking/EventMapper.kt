package com.ixtenix.felis.core.eventtracking

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import javax.inject.Inject

internal class EventMapper @Inject constructor(
    private val jsonParser: Lazy<JsonParser>
) {
    /**
     * Returns null when parsing fails; the raw string is logged with the error.
     */
    fun parseEvent(jsonStr: String): AnalyticsEvent? {
        return kotlin.runCatching {
            jsonParser.get().fromJson(LegacyAnalyticsEventJson::class.java, jsonStr)
        }.onFailure { error ->
            logger().error("Error mapping event: $jsonStr", error)
        }.getOrNull()?.let { event ->
            with(event) {
                AnalyticsEvent(
                    globalId = globalId,
                    eventId = eventId,
                    timestamp = rtsValue ?: System.currentTimeMillis(),
                    sessionId = resValue,
                    isTmpSession = !isOde,
                    usid = usidValue,
                    otherParams = payload,
                    customUsid = p1Value,
                    customTimestamp = p2Value,
                    customParam1 = p3Value,
                    customParam2 = p4Value,
                    customParam3 = p5Value,
                )
            }
        }
    }
}
