/*
 * Builds time picker dialogs for the options screen, following the device's 12- or 24-hour
 * setting. The first factory fills in a default time of 19:00 and hands off to the second. The
 * second constructs the dialog, sets its title and replaces both buttons with the given labels. By
 * default, those labels are the OK and Cancel strings from mainProxy.
 */
package com.ixtenix.talkingfriends.gui.options

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.R
import java.util.Calendar
import java.util.GregorianCalendar

class GameOptionTimePicker(
    context: Context,
    onTimeSetListener: OnTimeSetListener,
    hourOfDay: Int,
    minute: Int
) : TimePickerDialog(context, onTimeSetListener, hourOfDay, minute, DateFormat.is24HourFormat(context)) {

    companion object{
        @JvmOverloads
        fun createTimePicker(
            mainProxy: MainProxy,
            onTimeSetListener: OnTimeSetListener,
            title: String,
            positiveButtonText: String = mainProxy.getString(R.string.ok),
            negativeButtonText: String = mainProxy.getString(R.string.cancel),
        ): GameOptionTimePicker {
            // Each getDefaultTime call builds a fresh calendar, so hour is 19 and minute is 0.
            return createTimePicker(
                mainProxy,
                onTimeSetListener,
                getDefaultTime().get(Calendar.HOUR_OF_DAY),
                getDefaultTime().get(Calendar.MINUTE),
                title,
                positiveButtonText,
                negativeButtonText
            )
        }

        @JvmOverloads
        fun createTimePicker(
            mainProxy: MainProxy,
            onTimeSetListener: OnTimeSetListener,
            hourOfDay: Int,
            minute: Int,
            title: String,
            positiveButtonText: String = mainProxy.getString(R.string.ok),
            negativeButtonText: String = mainProxy.getString(R.string.cancel),
        ): GameOptionTimePicker {
            val dlgTimePicker = GameOptionTimePicker(
                mainProxy as Context,
                onTimeSetListener,
                hourOfDay,
                minute
            )
            dlgTimePicker.setTitle(title)
            // The dialog itself is passed as click listener, so TimePickerDialog's own handling
            // still reports the chosen time to onTimeSetListener on the positive button.
            dlgTimePicker.setButton(
                BUTTON_POSITIVE,
                positiveButtonText,
                dlgTimePicker
            )
            dlgTimePicker.setButton(
                BUTTON_NEGATIVE,
                negativeButtonText,
                dlgTimePicker
            )
            return dlgTimePicker
        }

        private fun getDefaultTime(): Calendar {
            // Starts from the current date and time, and overwrites only hour, minute and second.
            return GregorianCalendar().apply {
                set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR)
                set(Calendar.MINUTE, DEFAULT_MINUTE)
                set(Calendar.SECOND, DEFAULT_SECOND)
            }
        }

        private const val DEFAULT_HOUR = 19
        private const val DEFAULT_MINUTE = 0
        private const val DEFAULT_SECOND = 0
    }
}
