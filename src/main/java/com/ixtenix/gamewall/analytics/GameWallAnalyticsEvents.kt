package com.ixtenix.gamewall.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

/**
 * The game wall's events (group "gamewall"): an item tapped, an item tapped without a connection,
 * the wall left for an offer. An item's events carry its app, unit, place (row, column), type and
 * configuration.
 */
object GameWallAnalyticsEvents {

    const val GID_GAMEWALL = "gamewall"

    /**
     * Maps the item onto the generic slots: app to param1, unit to param2, row and column (widened
     * to Long) to param3 and param4, type to param5, and the configuration to data.
     */
    open class GwItemAnalyticsEvent(
        eventId: String,
        unitType: String?,
        appId: String?,
        rowIdx: Int,
        colIdx: Int,
        itemType: String?,
        itemConf: String?
    ) : AnalyticsEvent(
        groupId = GID_GAMEWALL,
        eventId = eventId,
        param1 = appId,
        param2 = unitType,
        param5 = itemType,
        data = itemConf,
        param3 = rowIdx.toLong(),
        param4 = colIdx.toLong()
    )

    /**
     * The event id is always "on-click".
     */
    class GwOnClickAnalyticsEvent(
        unitType: String?, appId: String?, rowIdx: Int, colIdx: Int, itemType: String?, itemConf: String?
    ) : GwItemAnalyticsEvent("on-click", unitType, appId, rowIdx, colIdx, itemType, itemConf)

    /** reason names the event ("no-connection"); the item has no unit here. */
    class GwNoConnectionAnalyticsEvent(
        reason: String, appId: String?, rowIdx: Int, colIdx: Int, itemType: String?, itemConf: String?
    ) : GwItemAnalyticsEvent(reason, null, appId, rowIdx, colIdx, itemType, itemConf)

    /**
     * Carries only what the wall was left for, with no item fields.
     */
    class GwCloseAnalyticsEvent(
        closedFor: String?
    ) : AnalyticsEvent(
        groupId = GID_GAMEWALL,
        eventId = "close",
        param1 = closedFor
    )
}
