/*
 * Defines analytics events for the rate dialog from string group and event IDs.
 */
package com.ixtenix.talkingfriends.gui.dialog

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

class DialogEvent {

    enum class GroupId(val id: String) {
        DialogRate("dialog-rate")
    }

    enum class EventId(val id: String) {
        DialogEnter("dialog-enter"),
        DialogExit("dialog-exit")
    }

    class DialogRateEnter : AnalyticsEvent(groupId = GroupId.DialogRate.id, eventId = EventId.DialogEnter.id)

    /**
     * The reason is sent as the event's p2 value.
     */
    class DialogRateExit(val reason: String) :
        AnalyticsEvent(groupId = GroupId.DialogRate.id, eventId = EventId.DialogExit.id, p2 = reason)
}
