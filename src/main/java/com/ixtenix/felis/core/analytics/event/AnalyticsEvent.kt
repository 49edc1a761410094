package com.ixtenix.felis.core.analytics.event

/**
 * One analytics event: its group and id, the time it happened and up to five parameters and a
 * data payload. alwaysEnabled events are sent even when their group is not active; immediate ones
 * ask for sending without waiting for a batch.
 */
open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val elapsedTime: Long = 0L,
    val timeStamp: Long = System.currentTimeMillis(),
    val immediate: Boolean = false,
    val param1: String? = null,
    val param2: String? = null,
    val param5: String? = null,
    val data: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val engineSessionId: Long? = null,
    val alwaysEnabled: Boolean = false,
) {
    /**
     * The session events' form: name is the event id, duration and daysSinceLastInstall the third
     * and fourth parameter, _customData the payload.
     */
    constructor(
        gid: String,
        name: String,
        duration: Long? = null,
        daysSinceLastInstall: Long? = null,
        _customData: String? = null,
        countlyEnabled: Boolean = false,
        analyticsEnabled: Boolean = false,
    ) : this(
        groupId = gid,
        eventId = name,
        param3 = duration,
        param4 = daysSinceLastInstall,
        data = _customData,
        alwaysEnabled = analyticsEnabled && countlyEnabled,
    )

    override fun toString(): String =
        "AnalyticsEvent(groupId=$groupId, eventId=$eventId, timeStamp=$timeStamp, p1=$param1, p2=$param2, " +
            "p3=$param3, p4=$param4, p5=$param5, data=$data)"
}
