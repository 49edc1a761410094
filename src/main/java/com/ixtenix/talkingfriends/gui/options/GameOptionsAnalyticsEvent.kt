/*
 * Defines analytics events for entering and leaving the how-to-play and website screens. Each
 * event pairs one screen group id with a shared enter or exit event id.
 */
package com.ixtenix.talkingfriends.gui.options

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

object GameOptionsAnalyticsEvent {
    /**
     * Each group names a screen and is used with both event ids below.
     */
    internal enum class GroupId(val id: String) {
        ScreenHowTo("screen-how-to"),
        ScreenWebsite("screen-mywebsite"),
    }

    /**
     * Both screens share these, so a group and event pair identifies one of four events.
     */
    internal enum class EventId(val id: String) {
        ScreenEnter("screen-enter"),
        ScreenExit("screen-exit")
    }

    // How to play
    class EnterHowToPlay :
        AnalyticsEvent(
            groupId = GroupId.ScreenHowTo.id,
            eventId = EventId.ScreenEnter.id
        )

    class ExitHowToPlay :
        AnalyticsEvent(
            groupId = GroupId.ScreenHowTo.id,
            eventId = EventId.ScreenExit.id
        )

    // Website
    class EnterWebsite :
        AnalyticsEvent(
            groupId = GroupId.ScreenWebsite.id,
            eventId = EventId.ScreenEnter.id
        )

    class ExitWebsite :
        AnalyticsEvent(
            groupId = GroupId.ScreenWebsite.id,
            eventId = EventId.ScreenExit.id
        )
}
