/*
 * Declares the video-sharing analytics events as AnalyticsEvent subclasses that fix the group and
 * event IDs, leaving at most an item ID to the caller. Recording events use the video-share group,
 * and entering or leaving the share screen uses the screen-share group. Unlike the consent events,
 * these pass no core or priority flags.
 */
package com.ixtenix.talkingfriends.gui.view.recordermenu

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

object VideoSharingEvent {

    enum class GroupId(val id: String) {
        VideoShare("video-share"),
        ScreenShare("screen-share")
    }

    enum class EventId(val id: String) {
        StopRecording("recording-stop"),
        PlayRecording("recording-play"),
        StartRecording("recording-start"),
        ShareRecording("share"),
        EnterScreen("screen-enter"),
        ExitScreen("screen-exit")
    }

    /**
     * itemId defaults to null so callers can leave it out; ShareRecordedVideo is the only event
     * here that requires a non-null item.
     */
    class StopVideoRecording(itemId: String? = null) :
        AnalyticsEvent(
                groupID = GroupId.VideoShare.id,
                eventID = EventId.StopRecording.id,
                itemID = itemId
        )

    class PlayRecordedVideo(itemId: String? = null) :
        AnalyticsEvent(
                groupID = GroupId.VideoShare.id,
                eventID = EventId.PlayRecording.id,
                itemID = itemId
        )

    class StartVideoRecording(itemId: String? = null) :
        AnalyticsEvent(
                groupID = GroupId.VideoShare.id,
                eventID = EventId.StartRecording.id,
                itemID = itemId
        )

    class ShareRecordedVideo(itemId: String) :
        AnalyticsEvent(
                groupID = GroupId.VideoShare.id,
                eventID = EventId.ShareRecording.id,
                itemID = itemId
        )

    /**
     * The screen events carry no item ID at all.
     */
    class EnterShareScreen() :
        AnalyticsEvent(
                groupID = GroupId.ScreenShare.id,
                eventID = EventId.EnterScreen.id
        )

    class ExitShareScreen() :
        AnalyticsEvent(
                groupID = GroupId.ScreenShare.id,
                eventID = EventId.ExitScreen.id
        )
}
