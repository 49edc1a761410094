/*
 * Follows the path from the splash's age badge to the age reminder and back. Robolectric records
 * started activities instead of launching them, so the test reads the intent from the splash's
 * shadow and builds the reminder from it. It checks the title and text and closes the reminder
 * with its button. Then it opens a second reminder and moves the clock 3 s, so the splash goes on
 * to Main and finishes that reminder.
 */
package com.ixtenix.talkingginger.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.SplashActivity;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the age reminder, opened from the splash's age badge, shows and closes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgeReminderTest {

    @Test
    public void theSplashsAgeBadgeOpensTheAgeReminderWhichClosesWithItsButtonOrWhenTheSplashGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splashAgeRemind).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        // The badge starts the reminder by its class name.
        assertEquals(ChinaAgeRemindActivity.class.getName(), opened.getComponent().getClassName());

        ChinaAgeRemindActivity reminder = Robolectric.buildActivity(ChinaAgeRemindActivity.class, opened).setup().get();
        String title = ((TextView) reminder.findViewById(R.id.title_text)).getText().toString();
        // The title is built around the app name read from resources, so it follows whatever
        // app_name holds.
        assertEquals("《" + reminder.getString(R.string.app_name) + "》适龄提示", title);
        assertTrue(((TextView) reminder.findViewById(R.id.agetext)).getText().toString().contains("8周岁"));
        reminder.findViewById(R.id.close_btn).performClick();
        // The close button only finishes the reminder; the splash is not involved.
        assertTrue(reminder.isFinishing());

        // opened again and left open: the splash closes it when it goes on to the game
        splash.findViewById(R.id.splashAgeRemind).performClick();
        ChinaAgeRemindActivity again = Robolectric.buildActivity(ChinaAgeRemindActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertFalse(again.isFinishing());
        // With the paused looper the splash's delayed step runs only when the main looper's clock
        // is moved; 3 s is enough to reach it here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(again.isFinishing());
        // After the reminders, the next activity the splash started is Main.
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
