/*
 * Defines the age-gate analytics events as fixed group and event id pairs. PrivacyPolicyClick is
 * filed under app-features and marked immediate, while SharingQuestion is filed under
 * game-features and leaves immediate at the AnalyticsEvent default.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

object AgeGateAnalyticsEvent {

    enum class GroupId(val id: String) {
        AppFeatures("app-features"),
        GameFeatures("game-features");
    }

    enum class EventId(val id: String) {
        PrivacyPolicyClick("privacy-policy-click"),
        SharingQuestion("sharing-question");
    }

    class PrivacyPolicyClick : AnalyticsEvent(
        groupId = GroupId.AppFeatures.id,
        eventId = EventId.PrivacyPolicyClick.id,
        immediate = true
    )

    class SharingQuestion : AnalyticsEvent(
        groupId = GroupId.GameFeatures.id,
        eventId = EventId.SharingQuestion.id
    )
}
