/*
 * Holds the game's option screen state on top of the shared options state. The daily reminder
 * checkbox and time are read and written through DailyReminderHelper. The toothbrush timer
 * interval is stored as a seconds string in shared preferences. onAction handles the four
 * game-specific clicks and passes every other action to the superclass.
 */
package com.ixtenix.talkingginger.options

import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.gui.options.GameOptionAction
import com.ixtenix.talkingfriends.gui.options.GameOptionsState
import com.ixtenix.talkingfriends.ui.state.UiAction
import com.ixtenix.talkingfriends.ui.state.UiState
import java.util.Calendar

class TalkingGingerOptionsState(
    override val gameOptionsHelper: TalkingGingerOptionsHelper,
    private val dailyReminderHelper: DailyReminderHelper,
    mainProxy: MainProxy
) :
    GameOptionsState(gameOptionsHelper, mainProxy) {

    internal var isDailyRewardChecked
        get() = dailyReminderHelper.isDailyRewardChecked
        set(value) {
            dailyReminderHelper.isDailyRewardChecked = value
        }

    internal var dailyReminderTime: Calendar?
        get() = dailyReminderHelper.dailyReminderTime
        set(value) {
            dailyReminderHelper.dailyReminderTime = value
        }

    /**
     * Filled by toothBrushTimerIntervalOptions with value set to the display label, such as
     * "1:30", and entry set to the seconds string, such as "90".
     */
    internal data class ToothBrushTimerIntervalItem(
        val value: String,
        val entry: String,
    )

    /**
     * Pairs the two companion lists by index, so the fifth item gets value "1:45" and entry "105".
     * zip stops at the shorter list, so both lists must keep the same length and order.
     */
    internal val toothBrushTimerIntervalOptions
        get() = TOOTHBRUSH_TIMER_DISPLAY_VALUES
            .zip(TOOTHBRUSH_TIMER_VALUES)
            .map { ToothBrushTimerIntervalItem(value = it.first, entry = it.second) }

    /**
     * Returns the stored seconds string, or "120" when the key has never been written.
     */
    internal val toothBrushTimerInterval get() = mainProxy.sharedPreferences
        .getString(
            TalkingGingerOptionsPreferenceKey.BrushTimerInterval.key,
            DEFAULT_TOOTHBRUSH_TIMER_VALUE
        )

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * toothBrushTimerInterval sees the new value straight away.
     */
    private fun setToothBrushTimerInterval(value: String) {
        mainProxy.sharedPreferences
            .edit()
            .putString(TalkingGingerOptionsPreferenceKey.BrushTimerInterval.key, value)
            .apply()
    }

    override fun onAction(
        action: UiAction,
        actionObject: Any?,
        callerState: UiState?
    ) {
        when (action) {
            is TalkingGingerGameOptionsAction.ClickDailyReminderCheckbox -> {
                isDailyRewardChecked = action.newState
                // The stored value is changed first, so the refreshed options show the new
                // checkbox state.
                refreshCurrentOptions()
            }
            is TalkingGingerGameOptionsAction.ClickDailyReminderTime -> {
                gameOptionsHelper.showDailyRewardReminderTimePicker()
            }
            is TalkingGingerGameOptionsAction.ClickToothBrushTimerIntervalSelection -> {
                gameOptionsHelper.openToothBrushTimerIntervalSelector()
                pushToBackstackIfNeeded(action)
            }
            is TalkingGingerGameOptionsAction.ClickToothBrushTimerIntervalItem -> {
                // Stores the entry, the seconds string, and not the display label.
                setToothBrushTimerInterval(action.toothBrushTimerIntervalEntry)
                // Back is not matched in this when, so the re-dispatch falls through to
                // super.onAction and closes the selector opened by
                // ClickToothBrushTimerIntervalSelection.
                onAction(GameOptionAction.Back(), null, callerState)
            }
            else -> super.onAction(action, actionObject, callerState)
        }
    }

    internal companion object {
        /**
         * Labels are minutes:seconds and match TOOTHBRUSH_TIMER_VALUES by position, so "0:45"
         * pairs with "45".
         */
        val TOOTHBRUSH_TIMER_DISPLAY_VALUES = listOf(
            "0:45",
            "1:00",
            "1:15",
            "1:30",
            "1:45",
            "2:00",
            "2:15",
            "2:30",
            "2:45",
            "3:00",
        )

        // intervals in seconds
        val TOOTHBRUSH_TIMER_VALUES = listOf(
            "45",
            "60",
            "75",
            "90",
            "105",
            "120",
            "135",
            "150",
            "165",
            "180",
        )

        /**
         * Matches the "2:00" label in the display list.
         */
        const val DEFAULT_TOOTHBRUSH_TIMER_VALUE = "120"
    }
}
