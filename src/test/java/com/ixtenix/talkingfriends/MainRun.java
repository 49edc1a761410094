package com.ixtenix.talkingfriends;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.engine.Engine;
import com.ixtenix.talkingginger.Main;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import start.GameStart;

import static org.robolectric.Shadows.shadowOf;

/** The game's Main as SplashActivity opens it, and what a user's finger does on it. */
public final class MainRun {

    public final ActivityController<Main> controller;
    public final Main main;

    public MainRun() {
        GameStart.newProcess();
        controller = Robolectric.buildActivity(Main.class).create();
        main = controller.get();
        // the size the window's first layout gives the engine's drawing (Main's layout listener)
        main.calcRatio(320, 480);
        controller.start().postCreate(null).resume().visible();
        idle(3);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger down and up in the middle of the view. */
    public static void tap(View view) {
        fingerAt(view, Math.max(1, view.getWidth() / 2f), Math.max(1, view.getHeight() / 2f));
    }

    /**
     * A finger down and up where the window (laid out at 320 x 480) shows the view: the views
     * drawn over it at that place get the touch first.
     */
    public static void tapOnScreen(View window, View view) {
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 480);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fingerAt(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void fingerAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the engine is drawing and playing (Engine keeps it to itself). */
    public static boolean engineRunning() {
        try {
            Field running = Engine.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(Engine.getEngine());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
