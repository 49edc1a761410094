/*
 * Builds this game's extra settings entries: a reminder on/off checkbox, a reminder time link, and
 * a brush timer interval link. It also builds the list of selectable interval entries. Every entry
 * is built anew by a getter that reads `state`, so it matches the state at the moment it is read.
 * A click runs a listener data class that passes one `TalkingGingerGameOptionsAction` and the
 * options state to `uiStateManager.fireAction`.
 */
package com.ixtenix.talkingginger.options

import android.content.Context
import com.ixtenix.talkingfriends.gui.options.GameOption
import com.ixtenix.talkingfriends.gui.options.GameOptions
import com.ixtenix.talkingfriends.gui.options.GameOptionsState
import com.ixtenix.talkingfriends.ui.state.UiStateManager
import com.ixtenix.talkinggingerfree.R

class TalkingGingerOptions(
    context: Context,
    override val state: TalkingGingerOptionsState,
    uiStateManager: UiStateManager
) : GameOptions(context, state, uiStateManager) {

    /**
     * The listener captures the negation of the value read now, so a click asks for the opposite
     * of what is shown. For example, when checked is true, the listener carries false.
     */
    private val dailyReminderCheckbox: GameOption.Checkbox
        get() = GameOption.Checkbox(
            10100,
            context.getString(R.string.brush_reminder_title),
            isChecked = state.isDailyRewardChecked,
            onClickListener = DailyReminderCheckboxOnClickListener(uiStateManager, state, !state.isDailyRewardChecked),
            sortingOrder = 100
        )

    /**
     * This link is disabled while the reminder checkbox is unchecked, because both read
     * `isDailyRewardChecked`.
     */
    private val dailyReminderTime: GameOption.LinkButton
        get() = GameOption.LinkButton(
            10200,
            context.getString(R.string.brush_reminder_time_title),
            onClickListener = DailyReminderTimeOnClickListener(uiStateManager, state),
            sortingOrder = 200,
            isEnabled = state.isDailyRewardChecked
        )

    private val toothBrushTimerInterval: GameOption.LinkButton
        get() = GameOption.LinkButton(
            10300,
            context.getString(R.string.brush_timer_interval_title),
            onClickListener = ToothBrushTimerIntervalOnClickListener(uiStateManager, state),
            sortingOrder = 300
        )

    /**
     * Ids are 24000 plus the position, so the third entry gets id 24002 and sortingOrder 2. The
     * entry's `value` is the shown text, while its `entry` is compared with the current interval
     * to mark it selected and is also sent on click.
     */
    val toothBrushTimerIntervalOptions: List<GameOption>
        get() = state.toothBrushTimerIntervalOptions.mapIndexed { index, toothBrushTimeIntervalOption ->
            GameOption.Selectable(
                24000 + index,
                toothBrushTimeIntervalOption.value,
                onClickListener = ToothBrushTimeIntervalOptionOnClickListener(
                    uiStateManager,
                    state,
                    toothBrushTimeIntervalOption.entry
                ),
                sortingOrder = index,
                isSelected = state.toothBrushTimerInterval == toothBrushTimeIntervalOption.entry
            )
        }

    /**
     * The added entries have sortingOrder 100, 200 and 300, so sorting keeps them in checkbox,
     * time, interval order after the base list.
     */
    override suspend fun settingsOptions(): List<GameOption> {
        val baseOptionList: List<GameOption> = super.settingsOptions()
        val talkingGingerOptionList: List<GameOption> = listOf(
            dailyReminderCheckbox,
            dailyReminderTime,
            toothBrushTimerInterval
        )

        // only the added options are sorted; base options keep their order
        return baseOptionList.plus(talkingGingerOptionList.sortedBy { it.sortingOrder })
    }

    /**
     * `newState` is fixed when the checkbox is built, so a listener taken from an older build
     * sends the value that was opposite at that time.
     */
    data class DailyReminderCheckboxOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val newState: Boolean
    ) : GameOption.OnClickListener {
        override fun invoke() {
            uiStateManager.fireAction(state, TalkingGingerGameOptionsAction.ClickDailyReminderCheckbox(newState))
        }
    }

    data class DailyReminderTimeOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override fun invoke() {
            uiStateManager.fireAction(state, TalkingGingerGameOptionsAction.ClickDailyReminderTime())
        }
    }

    data class ToothBrushTimerIntervalOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override fun invoke() {
            uiStateManager.fireAction(state, TalkingGingerGameOptionsAction.ClickToothBrushTimerIntervalSelection())
        }
    }

    /**
     * This listener sends the interval's `entry` string, not its display `value`.
     */
    data class ToothBrushTimeIntervalOptionOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val toothBrushTimeInterval: String
    ) : GameOption.OnClickListener {
        override fun invoke() {
            uiStateManager.fireAction(state, TalkingGingerGameOptionsAction.ClickToothBrushTimerIntervalItem(toothBrushTimeInterval))
        }
    }
}
