/*
 * Sealed set of game option actions for the daily reminder checkbox and time and the tooth brush
 * timer interval list and its items.
 */
package com.ixtenix.talkingginger.options

import com.ixtenix.talkingfriends.gui.options.GameOptionAction

sealed class TalkingGingerGameOptionsAction : GameOptionAction() {
    /**
     * newState carries the value the checkbox changed to.
     */
    class ClickDailyReminderCheckbox(val newState: Boolean) : TalkingGingerGameOptionsAction()

    class ClickDailyReminderTime : TalkingGingerGameOptionsAction()
    class ClickToothBrushTimerIntervalSelection : TalkingGingerGameOptionsAction()
    class ClickToothBrushTimerIntervalItem(val toothBrushTimerIntervalEntry: String) :
        TalkingGingerGameOptionsAction()
}
