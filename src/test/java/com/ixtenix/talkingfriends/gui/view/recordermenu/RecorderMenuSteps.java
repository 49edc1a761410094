package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.Recorder;
import com.ixtenix.funnetworks.grid.GridStart;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.O7ImageButton;
import com.ixtenix.talkingginger.Main;

import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does with the recorder: records, then presses the menu's buttons. */
final class RecorderMenuSteps {

    private RecorderMenuSteps() {
    }

    /**
     * Shared storage mounted and a mail app that takes videos installed (the sharing list offers
     * its entries among the apps that take them).
     */
    static void mountStorageAndInstallMailApp() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName mail = new ComponentName("com.android.email", "com.android.email.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
    }

    /** The game started online with the grid's server, the age gate confirmed, the game running. */
    static Main startPastTheAgeGate(GridStart grid) {
        Main main = grid.start();
        grid.answerAgeGate();
        // Both must hold: the main state entered and the game not soft-paused.
        GridStart.await(() -> main.getMainState().isEntered() && !main.isAppSoftPaused(), "the game");
        return main;
    }

    /** The recorder button pressed, a second of the cat, the button again: the menu opens. */
    static Recorder record(Main main) {
        Recorder recorder = Engine.getEngine().getRecorder();
        // Laid out first so the recorder button has a size and press hits its middle, not 0,0.
        MainRun.layOut(main.getWindow().getDecorView());
        // The button id comes from the talkinggingerfree R, not talkingfriends.
        press(main.findViewById(com.ixtenix.talkinggingerfree.R.id.recorderButton));
        assertTrue(recorder.isRecording());
        // The condition is never true, so this waits the full second while frames are recorded.
        EngineRun.waitFor(1, () -> false);
        press(main.findViewById(com.ixtenix.talkinggingerfree.R.id.recorderButton));
        assertTrue("the recorder menu opened", EngineRun.waitFor(5, () -> main.getRecorderMenuView().isShown()));
        assertFalse(recorder.isRecording());
        // At least half a second of frames, Engine.FPS / 2.
        assertTrue("" + recorder.getNFramesRecorded(), recorder.getNFramesRecorded() >= Engine.FPS / 2);
        // Laid out again because the menu's views are new and have no size yet.
        MainRun.layOut(main.getWindow().getDecorView());
        return recorder;
    }

    /** A finger down and up in the middle of the view. */
    static void press(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // Events from obtain come from a pool and go back to it once dispatched.
            event.recycle();
            // Idling after each event runs the down's handlers before the up arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The menu's buttons for the apps a video can be sent to. */
    static List<View> shareButtons(Main main) {
        List<View> buttons = new ArrayList<View>();
        ViewGroup list = main.findViewById(R.id.recorderMenuButtonsLinearLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only O7ImageButton children count as share buttons.
            if (list.getChildAt(i) instanceof O7ImageButton) {
                buttons.add(list.getChildAt(i));
            }
        }
        return buttons;
    }
}
