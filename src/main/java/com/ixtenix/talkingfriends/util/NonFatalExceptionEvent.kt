/*
 * An analytics event that reports a caught exception with its id and stack trace, flagged as both
 * a non-fatal exception and a crash event.
 */
package com.ixtenix.talkingfriends.util

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

class NonFatalExceptionEvent(
    groupId: String,
    eventId: String,
    exceptionId: String,
    stackTrace: String
) : AnalyticsEvent(
    groupId = groupId,
    eventId = eventId,
    isNonFatalException = true,
    exceptionId = exceptionId,
    stackTrace = stackTrace,
    isCrashEvent = true
)
