package com.ixtenix.engine;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.talkingfriends.animations.IdleAnimation;
import com.ixtenix.talkingginger.Main;

import start.GameStart;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's Main as SplashActivity opens it, with the microphone allowed and the age gate
 * confirmed, as a user does, until the cat is in its main state and the engine plays.
 *
 * The tests that start the game run with native graphics: Robolectric keeps one sandbox (and its
 * classes' static state) per graphics mode, so the game they leave behind stays out of the other
 * tests' way.
 */
public final class EngineRun {

    public final ActivityController<Main> controller;
    public final Main main;

    public EngineRun() {
        // Both lists are static and outlive a test, so they are emptied before the game starts;
        // any index taken later counts from this run only.
        GameStart.newProcess();
        ScreenStandIn.FRAMES.clear();
        SpeakerStandIn.PLAYED.clear();
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before setup, so Main finds the microphone allowed when it starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // answerAgeGate is called on every round rather than once, so a gate that shows during the
        // wait is still answered. The game counts as started once the main state is entered and
        // the engine runs a task.
        boolean started = waitFor(20, () -> {
            GameStart.answerAgeGate();
            return main.getMainState().isEntered() && currentTask() != null;
        });
        if (!started) {
            throw new AssertionError("the game did not start: main state entered " + main.getMainState().isEntered());
        }
    }


    /** A finger's down, move or up at a point of the view, in the view's own pixels. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs what the touch posted to the UI thread, so its effects show before the call
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The samples of a sound in the assets (sounds/16000/<name>.wav), as WavSounds reads them. */
    public short[] pcm(String name) {
        try (InputStream in = main.getAssets().open("sounds/16000/" + name + ".wav")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            // The 44-byte WAV header is skipped and the data read as 16-bit little-endian: bytes
            // 0x34, 0x12 give 0x1234. The high byte keeps its sign; the low one is masked so it
            // doesn't add one.
            short[] samples = new short[(bytes.length - 44) / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) ((bytes[44 + 2 * i] & 0xFF) | (bytes[45 + 2 * i] << 8));
            }
            return samples;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The action the engine runs now (an animation, mostly). */
    public static ActionThread currentTask() {
        Engine engine = Engine.getEngine();
        // Null until the engine's message looper exists, so callers may poll this early.
        return engine.msgLooper == null ? null : engine.msgLooper.getMsgHandler().getCurrTask();
    }

    /**
     * Runs the UI thread's messages, the clock keeping pace with real time (the frames follow it),
     * until the cat takes a new idle pose (at most 30 s). When a pose ends, the idle tick it hands
     * the UI thread plays a blink or a nap as strong as a user's action, which takes over an action
     * given just before it runs; a new pose lasts 20 frames or more, so an action given now plays.
     */
    public static void awaitIdlePose() {
        ActionThread before = currentTask();
        long last = System.currentTimeMillis();
        long end = last + 30_000;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // The looper's clock moves by the real time that passed, so the UI thread's messages
            // keep in step with the engine's threads, which run on wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            ActionThread task = currentTask();
            // A pose counts only if it differs from the one before and waits 20 frames or more,
            // leaving room for an action given next.
            if (task != before && task instanceof IdleAnimation && ((IdleAnimation) task).getWaitFrames() >= 20) {
                return;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the cat took no new idle pose: " + currentTask());
    }

    /**
     * Runs the UI thread's messages while the engine's own threads play in real time, until the
     * condition holds or the seconds have passed.
     */
    public static boolean waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is passed on and ends the wait as a failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The activity goes away as the system ends it; the engine stops. */
    public void finish() {
        // The full pause, stop, destroy order, as the system ends an activity.
        controller.pause().stop().destroy();
    }
}
