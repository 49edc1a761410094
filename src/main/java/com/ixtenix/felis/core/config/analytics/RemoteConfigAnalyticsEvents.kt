package com.ixtenix.felis.core.config.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.networking.util.formatNetworkError
import com.ixtenix.felis.core.networking.util.getErrorResponse

/**
 * Events about downloading and parsing the remote config; the details events carry the error
 * response or the raw config and are sent only when their group is active.
 */
object RemoteConfigAnalyticsEvents {

    /**
     * Details events reuse the summary eventIds; only the group tells the two apart.
     */
    private const val GID = "promo"
    private const val GID_DETAILS = "promo-error-details"

    class DownloadStart : AnalyticsEvent(groupId = GID, eventId = "config-download-start")

    class DownloadSuccess : AnalyticsEvent(groupId = GID, eventId = "config-download-success")

    class DownloadError(hostname: String, e: Throwable) :
        AnalyticsEvent(groupId = GID, eventId = "config-download-error", param1 = hostname, param2 = e.formatNetworkError())

    /**
     * data holds the error response body, so this goes only to trackers with the details group
     * active.
     */
    class DownloadErrorDetails(hostname: String, e: Throwable) :
        AnalyticsEvent(groupId = GID_DETAILS, eventId = "config-download-error", param1 = hostname, data = e.getErrorResponse())

    class ParseError(hostname: String, e: Throwable) :
        AnalyticsEvent(groupId = GID, eventId = "config-parse-error", param1 = hostname, param2 = e.message)

    /**
     * raw is the whole config text as received; param2 repeats the parse message beside it.
     */
    class ParseErrorDetails(hostname: String, e: Throwable, raw: String) :
        AnalyticsEvent(groupId = GID_DETAILS, eventId = "config-parse-error", param1 = hostname, param2 = e.message, data = raw)
}
