/*
 * Declares one AnalyticsEvent subclass per uid outcome, so callers pass only the values. Each
 * subclass fills the base event's groupId, eventId and parameter slots from its constructor
 * arguments. Every event uses the group GID, and the failure events turn the throwable into a
 * stack trace string in data.
 */
package com.ixtenix.felis.core.info.uid.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.networking.util.getStackTraceString

/**
 * Events about where the UID came from and how storing it went.
 */
object UidAnalyticsEvents {

    private const val GID = "uid"

    class UidFromO7App(appId: String, source: String) :
        AnalyticsEvent(groupId = GID, eventId = "uid-from-app", param1 = appId, param2 = source)

    /**
     * The reason goes to param5, leaving param3 and param4 unset, and data stays null when e is
     * null.
     */
    class UidFromO7AppFailed(appId: String, source: String, reason: String?, e: Throwable?) :
        AnalyticsEvent(
            groupId = GID,
            eventId = "uid-from-app-failed",
            param1 = appId,
            param2 = source,
            param5 = reason,
            data = e?.let { it.getStackTraceString() }
        )

    class UidFromO7AppTimeout(appId: String, source: String, reason: String) :
        AnalyticsEvent(groupId = GID, eventId = "uid-from-app-timeout", param1 = appId, param2 = source, param5 = reason)

    class UidGenerate(uid: String) : AnalyticsEvent(groupId = GID, eventId = "uid-generate", param1 = uid)

    class UidSave(uid: String) : AnalyticsEvent(groupId = GID, eventId = "uid-save", param1 = uid)

    class UidSaveFailed(uid: String, e: Throwable) :
        AnalyticsEvent(groupId = GID, eventId = "uid-save-failed", param1 = uid, data = e.getStackTraceString())

    class UidLoadFailed(e: Throwable) :
        AnalyticsEvent(groupId = GID, eventId = "uid-load-failed", data = e.getStackTraceString())

    /**
     * The new uid goes to param1 and the old one to param2, so swapping the arguments swaps them
     * in the event.
     */
    class UidChange(newUid: String, oldUid: String) :
        AnalyticsEvent(groupId = GID, eventId = "uid-change", param1 = newUid, param2 = oldUid)
}
