/*
 * Lists the key strings exposed through `GameOptionPreferenceKeyInterface`; changing a string
 * changes the key used for that option.
 */
package com.ixtenix.talkingginger.options

import com.ixtenix.talkingfriends.gui.options.GameOptionPreferenceKeyInterface

enum class TalkingGingerOptionsPreferenceKey(override val key: String) : GameOptionPreferenceKeyInterface {
    DailyReminder("dailyReminder"),
    DailyReminderTime("dailyReminderTime"),
    BrushTimerInterval("brushTimerInterval")
}
