/*
 * Sets up this game's options: the state is built with this helper and a `DailyReminderHelper`,
 * and `TalkingGingerOptions` is built from that state. The helper also opens the reminder time
 * picker and swaps the options view to the interval choices.
 */
package com.ixtenix.talkingginger.options

import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.gui.options.GameOptionsHelper
import com.ixtenix.talkinggingerfree.R

class TalkingGingerOptionsHelper(mainProxy: MainProxy) : GameOptionsHelper(mainProxy) {

    private val dailyReminderHelper = DailyReminderHelper(mainProxy)

    /**
     * The state is created and registered first because the options object takes that same state
     * instance.
     */
    override fun initWithDefaults() {
        val talkingGingerOptionsState = TalkingGingerOptionsState(this, dailyReminderHelper, mainProxy)
        initState(talkingGingerOptionsState)
        val talkingGingerOptions = TalkingGingerOptions(mainProxy, talkingGingerOptionsState, uiStateManager)
        initOptions(talkingGingerOptions)
    }

    fun showDailyRewardReminderTimePicker() {
        dailyReminderHelper.showDailyRewardReminderTimePicker()
    }

    /**
     * The casts assume `initWithDefaults` installed these types; any other type would throw
     * `ClassCastException`.
     */
    fun openToothBrushTimerIntervalSelector() {
        gameOptionsView?.showOptions((options as TalkingGingerOptions).toothBrushTimerIntervalOptions)

        gameOptionsView?.setTitle(R.string.brush_timer_interval_title)
        (state as TalkingGingerOptionsState).toothBrushTimerInterval?.let { currentInterval ->
            gameOptionsView?.centerOnOption((this.state as TalkingGingerOptionsState).toothBrushTimerInterval?.indexOf(currentInterval)!!)
        }
    }
}
