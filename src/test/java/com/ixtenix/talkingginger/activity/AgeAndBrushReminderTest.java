package com.ixtenix.talkingginger.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The age reminder (job 10) and the brush reminder's notification (job 9).
 */
@RunWith(RobolectricTestRunner.class)
public class AgeAndBrushReminderTest {

    @Test
    public void theAgeReminderShowsTheGamesAgeNoticeAndClosesWithItsButton() {
        ActivityController<ChinaAgeRemindActivity> controller = Robolectric.buildActivity(ChinaAgeRemindActivity.class).setup();
        ChinaAgeRemindActivity activity = controller.get();

        String title = ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
        assertEquals("《" + activity.getString(R.string.app_name) + "》适龄提示", title);
        assertTrue(((TextView) activity.findViewById(R.id.agetext)).getText().toString().contains("8周岁"));

        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAgeReminderClosesWhenTheSplashGoesOnButNotOnOtherEvents() {
        ChinaAgeRemindActivity activity = Robolectric.buildActivity(ChinaAgeRemindActivity.class).setup().get();

        EventBus.getInstance().fireEvent(-498);
        assertFalse(activity.isFinishing());

        // the splash fires -499 when it opens the game
        EventBus.getInstance().fireEvent(-499);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBrushReminderAlarmShowsOneOfTheRemindersAsANotification() {
        Context context = ApplicationProvider.getApplicationContext();
        // the reminder is local: it shows even when the user did not opt in to push messages
        PushHandler.toggleUserOptedInPushNotifications(context, false);

        new BrushReminder().onReceive(context, new Intent(context, BrushReminder.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.brush_reminders)).contains(text));
        // the game opened from it counts as opened from a push message, once
        assertTrue(PushHandler.checkAndResetGotPushNotification(context));
        assertFalse(PushHandler.checkAndResetGotPushNotification(context));
    }
}
