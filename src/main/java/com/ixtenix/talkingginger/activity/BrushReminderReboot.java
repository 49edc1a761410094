/*
 * Re-arms the daily reminder alarm when its broadcast arrives. It reads the enabled flag and
 * stored time from the app's default shared preferences, then passes the hour and minute to
 * DailyReminderHelper.setAlarm.
 */
package com.ixtenix.talkingginger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TimePreference;
import com.ixtenix.talkingginger.options.DailyReminderHelper;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsPreferenceKey;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * @desc Class to reboot brush reminder notification.
 */
public class BrushReminderReboot extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger.debug("DailyReminder alarm reboot broadcast received");

		// get preferences for brush reminder
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

		// Nothing is scheduled unless the reminder option is on; a missing key counts as off.
		if (settings.getBoolean(TalkingGingerOptionsPreferenceKey.DailyReminder.getKey(), false)) {
			// calculate time
			Calendar dailyReminderTime = new GregorianCalendar();
			// The stored value is a full timestamp, but only its hour and minute are read below,
			// so its date part has no effect; without a stored value TimePreference's default time
			// is used.
			dailyReminderTime.setTimeInMillis(settings.getLong(TalkingGingerOptionsPreferenceKey.DailyReminderTime.getKey(),
					TimePreference.getDefaultTime().getTimeInMillis()));

			Logger.debug("DailyReminder alarm rebooted to: " + DailyReminderHelper.Companion.getAlarmTimeLoggerDateFormat().format(dailyReminderTime.getTime()));

			DailyReminderHelper.setAlarm(context, dailyReminderTime.get(Calendar.HOUR_OF_DAY),
					dailyReminderTime.get(Calendar.MINUTE), false);
		}

	}

}
