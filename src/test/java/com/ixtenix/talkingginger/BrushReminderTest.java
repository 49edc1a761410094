/*
 * Walks the brush reminder through the options screen with the test's screen helper. Switching the
 * row on, picking 8:30 in the time picker and confirming must leave a daily repeating alarm at
 * that hour, aimed at BrushReminder. Firing the alarm's saved intent as a broadcast must post
 * exactly one notification whose text is one of the reminder strings. Cancelling the alarm plays
 * the part of a reboot, and a boot-completed broadcast must set the same alarm again. A second tap
 * on the row must store false and remove the alarm, and a later boot broadcast must not restore
 * it.
 */
package com.ixtenix.talkingginger;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingginger.activity.BrushReminder;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsPreferenceKey;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the brush reminder switched on and its time picked in the options sets a daily alarm;
 * the alarm shows a reminder notification; after a reboot the boot broadcast sets it again; a tap
 * on the checked row switches it off.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "process.brushReminder")
public class BrushReminderTest {

    @Test
    public void theOptionsSetADailyAlarmThatNotifiesAndIsSetAgainAfterAReboot() {
        GameScreen screen = GameScreen.start();
        Main main = screen.main;
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);

        // The info button, then the settings entry, open the options list that the text taps
        // search.
        MainRun.tap(main.findViewById(R.id.buttonInfo));
        screen.tapText(main.getString(R.string.settings));
        // The first tap on the reminder row switches it on; only then does the time row open the
        // picker.
        screen.tapText(main.getString(R.string.brush_reminder_title));
        screen.tapText(main.getString(R.string.brush_reminder_time_title));
        // The picker is taken as the most recently shown dialog, so no other dialog may appear in
        // between.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TimePickerDialog && picker.isShowing());
        ((TimePickerDialog) picker).updateTime(8, 30);
        ((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed time be saved and the alarm be scheduled before it is read.
        screen.idle(500);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Only hour and minute are compared, in the default time zone; the trigger's day may be
        // today or tomorrow.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        PendingIntent reminder = alarm.operation;
        // The pending intent must target the BrushReminder component by class name.
        assertEquals(BrushReminder.class.getName(), shadowOf(reminder).getSavedIntent().getComponent().getClassName());

        // the alarm goes off: one of the reminders shows as a notification
        main.sendBroadcast(shadowOf(reminder).getSavedIntent());
        screen.idle(500);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The failure message is the notification text itself, so a mismatch shows what was
        // posted.
        assertTrue(text, Arrays.asList(main.getResources().getStringArray(R.array.brush_reminders)).contains(text));

        // a reboot clears the device's alarms; the boot broadcast sets the reminder again
        alarms.cancel(reminder);
        // No alarm is left after the cancel, so the one found after the boot broadcast was newly
        // set.
        assertNull(shadowAlarms.getNextScheduledAlarm());
        // Limiting the broadcast to the app's own package keeps it to this app's receivers.
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(main.getPackageName()));
        screen.idle(500);
        ShadowAlarmManager.ScheduledAlarm again = shadowAlarms.getNextScheduledAlarm();
        assertNotNull(again);
        assertEquals(AlarmManager.INTERVAL_DAY, again.getIntervalMs());
        at.setTimeInMillis(again.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // a tap on the checked row switches it off: the preference false, no alarm, none after a reboot
        screen.tapText(main.getString(R.string.brush_reminder_title));
        screen.idle(500);
        // The default is true, so this passes only if false was actually stored.
        assertFalse(main.getSharedPreferences().getBoolean(TalkingGingerOptionsPreferenceKey.DailyReminder.getKey(), true));
        assertNull(shadowAlarms.getNextScheduledAlarm());
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(main.getPackageName()));
        screen.idle(500);
        // With the preference off, the boot broadcast sets no alarm.
        assertNull(shadowAlarms.getNextScheduledAlarm());
    }
}
