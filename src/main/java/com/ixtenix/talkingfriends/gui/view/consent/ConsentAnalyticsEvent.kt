/*
 * Defines the consent and data-protection analytics events as AnalyticsEvent subclasses. Each
 * class fixes the group ID, event ID, show mode and item ID in its constructor, so callers pass
 * only the parts that vary. Screens that are shown automatically take a ConsentToolShowType, and
 * its type string becomes the item ID. Preference screens opened by hand use the fixed "settings"
 * item with Manual mode. Every event here is marked as core and high priority. Each question event
 * has a matching decision event with the same item ID.
 */
package com.ixtenix.talkingfriends.gui.view.consent

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

/**
 * Sent as answerOption when the user opens preferences from the consent screen, so it sits beside
 * "accept" and "decline" under the same consent-decision event ID.
 */
private const val PREFERENCES = "preferences"

private const val GROUP_ID = "data-protection"

private const val SETTINGS_SHOW_TYPE = "settings"

object ConsentAnalyticsEvent {

    /**
     * Question IDs record that a screen was shown, and decision IDs record the user's response to
     * it.
     */
    enum class EventId(val id: String) {
        ConsentQuestion("consent-question"),
        ConsentDecision("consent-decision"),
        PreferenceQuestion("preferences-question"),
        PreferenceDecision("preferences-decision")
    }

    enum class ShowMode(val mode: String) {
        Auto("auto"),
        Manual("manual")
    }

    class ConsentScreenOpened(showType: ConsentToolShowType) :
        AnalyticsEvent(
            groupID = GROUP_ID,
            eventID = EventId.ConsentQuestion.id,
            isCoreEvent = true,
            showMode = ShowMode.Auto.mode,
            itemID = showType.type,
            isHighPriority = true
        )

    /**
     * The chosen Answer goes to answerOption, and the nullable data string is passed on as
     * answers.
     */
    class ConsentScreenAnswer(showType: ConsentToolShowType, answer: Answer, data: String?) :
        AnalyticsEvent(
            groupID = GROUP_ID,
            eventID = EventId.ConsentDecision.id,
            answers = data,
            isCoreEvent = true,
            showMode = ShowMode.Auto.mode,
            itemID = showType.type,
            answerOption = answer.answer,
            isHighPriority = true
        ) {

        enum class Answer(val answer: String) {
            Accept("accept"),
            Decline("decline")
        }
    }

    /**
     * Uses the same ConsentDecision ID as ConsentScreenAnswer, so only the answerOption
     * "preferences" tells the two apart.
     */
    class ConsentScreenOpenPreferences(showType: ConsentToolShowType) :
        AnalyticsEvent(
            groupID = GROUP_ID,
            eventID = EventId.ConsentDecision.id,
            isCoreEvent = true,
            showMode = ShowMode.Auto.mode,
            itemID = showType.type,
            answerOption = PREFERENCES,
            isHighPriority = true
        )

    class AutoPreferenceScreenQuestion(showType: ConsentToolShowType) :
        AnalyticsEvent(
            groupID = GROUP_ID,
            eventID = EventId.PreferenceQuestion.id,
            isCoreEvent = true,
            showMode = ShowMode.Auto.mode,
            itemID = showType.type,
            isHighPriority = true
        )

    class AutoPreferenceScreenAnswer(showType: ConsentToolShowType, answers: String?) :
        AnalyticsEvent(
            groupID = GROUP_ID,
            eventID = EventId.PreferenceDecision.id,
            answers = answers,
            isCoreEvent = true,
            showMode = ShowMode.Auto.mode,
            itemID = showType.type,
            isHighPriority = true
        )

    /**
     * Takes no show type: the item ID is always "settings" and the mode is always Manual.
     */
    class ManualPreferenceScreenQuestion(): AnalyticsEvent(
        groupID = GROUP_ID,
        eventID = EventId.PreferenceQuestion.id,
        isCoreEvent = true,
        showMode = ShowMode.Manual.mode,
        itemID = SETTINGS_SHOW_TYPE,
        isHighPriority = true
    )

    class ManualPreferenceScreenAnswer(answers: String?): AnalyticsEvent(
        groupID = GROUP_ID,
        eventID = EventId.PreferenceDecision.id,
        answers = answers,
        isCoreEvent = true,
        showMode = ShowMode.Manual.mode,
        itemID = SETTINGS_SHOW_TYPE,
        isHighPriority = true
    )
}
