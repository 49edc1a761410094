/*
 * Keeps the daily reminder's on/off flag and time in the app's shared preferences and schedules a
 * repeating broadcast to BrushReminder through AlarmManager. Writing dailyReminderTime stores or
 * removes the time and then calls setAlarm, which first cancels any earlier alarm and, unless
 * cancelling, sets a new repeating one. showDailyRewardReminderTimePicker opens a picker,
 * prefilled when a time is stored; on confirm it sets the flag, stores today's date at the chosen
 * time and fires event 8. Turning the flag off clears the time and so cancels the alarm.
 */
package com.ixtenix.talkingginger.options

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TimePicker
import com.ixtenix.funnetworks.util.Logger
import com.ixtenix.gamewall.R
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.gui.options.GameOptionTimePicker
import com.ixtenix.talkingginger.activity.BrushReminder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.jvm.JvmStatic

class DailyReminderHelper(private val mainProxy: MainProxy) {

    /**
     * Stored under the DailyReminder key; false when never written.
     */
    internal var isDailyRewardChecked: Boolean
        get() = mainProxy.sharedPreferences.getBoolean(TalkingGingerOptionsPreferenceKey.DailyReminder.key, false)
        set(checked) {
            mainProxy.sharedPreferences
                .edit()
                .putBoolean(TalkingGingerOptionsPreferenceKey.DailyReminder.key, checked)
                .apply()

            // Routing through the dailyReminderTime setter removes the stored time and cancels the
            // alarm in one step.
            if (!checked) {
                dailyReminderTime = null
            }
        }

    fun showTimePicker(title: String, onTimeSetListener: OnTimeSetListener) {
        val dialog = GameOptionTimePicker.createTimePicker(mainProxy, onTimeSetListener, title)
        setupAndShow(dialog, title)
    }

    fun showTimePicker(title: String, hourOfDay: Int, minute: Int, onTimeSetListener: OnTimeSetListener) {
        val dialog = GameOptionTimePicker.createTimePicker(mainProxy, onTimeSetListener, hourOfDay, minute, title)
        setupAndShow(dialog, title)
    }

    private fun setupAndShow(dialog: GameOptionTimePicker, title: String) {
        dialog.setTitle(title)
        // Both buttons use the dialog itself as their click listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mainProxy.getString(R.string.ok), dialog)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mainProxy.getString(R.string.cancel), dialog)
        dialog.show()
    }

    /**
     * The value -1 marks "no time stored" and maps to null; any other value becomes a calendar at
     * that instant.
     */
    internal var dailyReminderTime: Calendar?
        get() = mainProxy.sharedPreferences.getLong(TalkingGingerOptionsPreferenceKey.DailyReminderTime.key, -1L)
            .takeUnless { time -> time == -1L }
            ?.let { time ->
                GregorianCalendar().also { it.timeInMillis = time }
            }
        set(value) {
            when (value) {
                null -> {
                    mainProxy.sharedPreferences
                        .edit()
                        .remove(TalkingGingerOptionsPreferenceKey.DailyReminderTime.key)
                        .apply()
                }
                else -> {
                    mainProxy.sharedPreferences
                        .edit()
                        .putLong(TalkingGingerOptionsPreferenceKey.DailyReminderTime.key, value.timeInMillis)
                        .apply()
                }
            }

            // A null time passes cancel = true, so the alarm is only removed and none is set.
            setAlarm(mainProxy, value, value == null)
        }


    fun showDailyRewardReminderTimePicker() {
        val listener: OnTimeSetListener = object : OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                isDailyRewardChecked = true
                // The calendar starts at the current date and time; only hour, minute and second
                // are replaced, so milliseconds stay from now.
                val calendar = GregorianCalendar()
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                calendar[Calendar.SECOND] = 0
                // Assigning here both persists the time and reschedules the alarm.
                dailyReminderTime = calendar

                mainProxy.eventBus.fireEvent(8)
            }
        }

        // With a stored time the picker opens at that hour and minute; otherwise the picker's own
        // defaults are used.
        dailyReminderTime.let { reminderTime ->
            when (reminderTime) {
                null -> {
                    showTimePicker(
                        mainProxy.getString(com.ixtenix.talkinggingerfree.R.string.brush_reminder_time_title),
                        listener
                    )
                }

                else -> {
                    showTimePicker(
                        mainProxy.getString(com.ixtenix.talkinggingerfree.R.string.brush_reminder_time_title),
                        reminderTime[Calendar.HOUR_OF_DAY],
                        reminderTime[Calendar.MINUTE],
                        listener
                    )
                }
            }
        }
    }

    companion object {
        const val ALARM_TIME_LOGGER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z"

        /**
         * A new formatter is built on each access, so callers never share one instance.
         */
        @get:SuppressLint("SimpleDateFormat")
        val alarmTimeLoggerDateFormat: SimpleDateFormat
            get() = SimpleDateFormat(ALARM_TIME_LOGGER_DATE_FORMAT, Locale.getDefault())

        @JvmStatic
        fun getInterval(c: Context): Long {
            val appPackageName = c.packageName
            val DEBUG_MODE = c.getSharedPreferences(
                "${appPackageName}_preferences",
                Context.MODE_PRIVATE
            ).getBoolean("debugMode", false)
            return if (DEBUG_MODE) 60000 else 86400000L //one MINUTE if debug
        }

        @JvmStatic
        fun setAlarm(context: Context, hour: Int, minute: Int, cancel: Boolean) {
            val calendar = Calendar.getInstance().apply {
                this[Calendar.HOUR_OF_DAY] = hour
                this[Calendar.MINUTE] = minute
                this[Calendar.SECOND] = 0
            }
            setAlarm(context, calendar, cancel)
        }

        @JvmStatic
        fun setAlarm(context: Context, calendar: Calendar?, cancel: Boolean) {
            val intent = Intent(context, BrushReminder::class.java)
            // Request code 0 and the same intent give the same PendingIntent each time, so
            // cancel() below removes any earlier alarm. Android 12+ needs the mutability flag.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancel runs on every call, so a new alarm always replaces the old one rather than
            // adding a second.
            alarmManager.cancel(pendingIntent)
            if (!cancel && calendar != null) {
                val interval = getInterval(context)
                val calendarTime = when {
                    // A time already passed today is pushed forward by one interval: choosing
                    // 07:00 at 09:00 with a 24-hour interval starts the alarm at 07:00 tomorrow.
                    calendar.timeInMillis < System.currentTimeMillis() -> calendar.timeInMillis + interval
                    else -> calendar.timeInMillis
                }
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendarTime,
                    interval,
                    pendingIntent
                )
                val formattedDate = alarmTimeLoggerDateFormat.format(calendarTime)
                // Converts milliseconds to hours for the log, e.g. 86400000 / 3600000.0 = 24.0.
                val intervalHrs = interval / 3600000.0
                Logger.debug(
                    "DailyReminder repeating alarm set to start: $formattedDate, with interval: ${interval}ms (${intervalHrs}hrs)for ${pendingIntent.creatorPackage}"
                )
            } else {
                Logger.debug("DailyReminder repeating alarm canceled")
            }
        }
    }
}
