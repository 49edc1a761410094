package com.ixtenix.talkingfriends;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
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
        // A new process before Main is built, so static state from an earlier test does not carry
        // over.
        GameStart.newProcess();
        controller = Robolectric.buildActivity(Main.class).create();
        main = controller.get();
        // the size the window's first layout gives the engine's drawing (Main's layout listener)
        main.calcRatio(320, 480);
        controller.start().postCreate(null).resume().visible();
        // Runs 3 s of the main looper's time so the start's posted work finishes.
        idle(3);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger down and up in the middle of the view. */
    public static void tap(View view) {
        // max(1, …) so a view of size 0 still gets a tap at 1,1.
        tap(view, Math.max(1, view.getWidth() / 2f), Math.max(1, view.getHeight() / 2f));
    }

    /**
     * A finger down and up at the middle of the view, given to the window it shows in (a dialog's
     * too), laid out at the screen's size first: the tap reaches the view only where it can be seen.
     */
    public static void tapInWindow(View view) {
        // The view's place in its window; the window is laid out first so that place is real.
        View root = view.getRootView();
        layOut(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Lays the window out at the screen's size (Robolectric gives the views no size of their own). */
    public static void layOut(View window) {
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Up comes 50 ms after down at the same point, so the pair reads as a tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs the click the view posts on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the engine is drawing and playing (Engine keeps it to itself). */
    public static boolean engineRunning() {
        // A missing or unreadable field fails the test as an AssertionError.
        try {
            Field running = Engine.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(Engine.getEngine());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
