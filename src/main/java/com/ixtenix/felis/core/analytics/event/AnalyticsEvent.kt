package com.ixtenix.felis.core.analytics.event

/**
 * One analytics event: its group and id, the time it happened and up to five parameters and a
 * data payload. alwaysEnabled events are sent even when their group is not active; immediate ones
 * ask for sending without waiting for a batch. A missing time stamp (a config that has none yet)
 * is taken as now.
 */
open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val elapsedTime: Long = 0L,
    timeStamp: Long? = System.currentTimeMillis(),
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
     * An explicit null stamp, which the promo form can pass, becomes the time of construction.
     * Stamps are milliseconds since the epoch.
     */
    val timeStamp: Long = timeStamp ?: System.currentTimeMillis()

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

    /** The promo events' form: gidInfo is the group, eventName the event id. */
    constructor(gidInfo: String, eventName: String, timeStamp: Long?) :
        this(groupId = gidInfo, eventId = eventName, timeStamp = timeStamp)

    /** The dialog events' form: p2 is the second parameter. */
    constructor(groupId: String, eventId: String, p2: String?) :
        this(groupId = groupId, eventId = eventId, param2 = p2)

    /**
     * The settings' form (age gate, country, session): reportImmediately asks for sending at once,
     * fromSetting marks an event sent whatever its group. The string p3 goes in the first string
     * parameter; duration (or the year of birth) in the third, the grid age threshold in the
     * fourth, force in the second.
     */
    constructor(
        gid: String,
        eventId: String,
        reportImmediately: Boolean = false,
        p3: String? = null,
        duration: Long? = null,
        yearOfBirth: Long? = null,
        gridAgeThreshold: Long? = null,
        force: String? = null,
        fromSetting: Boolean = false,
    ) : this(
        groupId = gid,
        eventId = eventId,
        immediate = reportImmediately,
        param1 = p3,
        param2 = force,
        param3 = duration ?: yearOfBirth,
        param4 = gridAgeThreshold,
        alwaysEnabled = fromSetting,
    )

    /**
     * The screen events' form (consent, sharing): itemID is the first parameter, answerOption the
     * second, showMode the fifth, answers the payload; core events are sent whatever their group,
     * high-priority ones at once.
     */
    constructor(
        groupID: String,
        eventID: String,
        itemID: String? = null,
        answers: String? = null,
        answerOption: String? = null,
        showMode: String? = null,
        isCoreEvent: Boolean = false,
        isHighPriority: Boolean = false,
    ) : this(
        groupId = groupID,
        eventId = eventID,
        param1 = itemID,
        param2 = answerOption,
        param5 = showMode,
        data = answers,
        alwaysEnabled = isCoreEvent,
        immediate = isHighPriority,
    )

    /**
     * The purchase events' form: item and itemId are the first and second parameter, amount and
     * balance the third and fourth.
     */
    constructor(
        group: String,
        event: String,
        item: String? = null,
        itemId: String? = null,
        amount: Long? = null,
        balance: Long? = null,
    ) : this(groupId = group, eventId = event, param1 = item, param2 = itemId, param3 = amount, param4 = balance)

    /**
     * The grid events' form: type is the group, id the event id, stringArgument the first
     * parameter. This tracker neither rate-limits nor encrypts single events, so
     * allowRateLimiting and encrypt change nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        type: String,
        id: String,
        stringArgument: String? = null,
        allowRateLimiting: Boolean = false,
        encrypt: Boolean = false,
    ) : this(groupId = type, eventId = id, param1 = stringArgument)

    /**
     * The exception events' form: exceptionId is the first parameter and the stack trace the
     * payload; a non-fatal exception is sent whatever its group, a crash event at once.
     */
    constructor(
        groupId: String,
        eventId: String,
        isNonFatalException: Boolean,
        exceptionId: String?,
        stackTrace: String?,
        isCrashEvent: Boolean,
    ) : this(
        groupId = groupId,
        eventId = eventId,
        param1 = exceptionId,
        data = stackTrace,
        alwaysEnabled = isNonFatalException,
        immediate = isCrashEvent,
    )

    /**
     * The ad events' form: marked events are sent whatever their group; the elapsed time may be
     * missing (then 0).
     */
    constructor(
        adEventGroupId: String,
        adEventId: String,
        currentTime: Long,
        currentElapsedRealTimeNano: Long?,
        marked: Boolean,
        jsonData: String?,
        p1: String?,
        p2: String?,
        p3: Long?,
        p4: Long?,
        p5: String?,
    ) : this(
        groupId = adEventGroupId,
        eventId = adEventId,
        timeStamp = currentTime,
        elapsedTime = currentElapsedRealTimeNano ?: 0L,
        alwaysEnabled = marked,
        data = jsonData,
        param1 = p1,
        param2 = p2,
        param3 = p3,
        param4 = p4,
        param5 = p5,
    )

    /**
     * Leaves out elapsedTime, immediate, alwaysEnabled and engineSessionId, so two events can
     * print alike yet differ.
     */
    override fun toString(): String =
        "AnalyticsEvent(groupId=$groupId, eventId=$eventId, timeStamp=$timeStamp, p1=$param1, p2=$param2, " +
            "p3=$param3, p4=$param4, p5=$param5, data=$data)"
}
