package com.ixtenix.talkingginger;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.AnimationElt;
import com.ixtenix.talkingfriends.MainRun;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import start.GameStart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's screen as a user has it (test side): Main opened the way SplashActivity opens it,
 * the first start's age gate answered (the microphone is not allowed: the cat does not listen
 * here, and the voice's native library loads once per JVM, not once per test's sandbox); fingers on the cat's touch zones
 * and on the buttons.
 */
final class GameScreen {

    final ActivityController<Main> controller;
    final Main main;
    /** When tapText last tapped (system clock). */
    private long lastTextTap;

    private GameScreen(ActivityController<Main> controller) {
        this.controller = controller;
        this.main = controller.get();
    }

    static GameScreen start() {
        GameScreen screen = new GameScreen(GameStart.controller(Duration.ofSeconds(1)));
        GameStart.answerAgeGate();
        // A second of the game's clock after the age gate is answered, before waiting for the cat.
        screen.idle(1000);
        // the game runs and the cat takes a new idle pose: what the user does next is not taken
        // over by an idle tick
        await(() -> {
            // Each round moves the game's clock 10 ms, so the engine picks its first animation.
            screen.idle(10);
            return screen.playing() != null && screen.main.getMainState().isEntered() && !screen.main.isAppSoftPaused();
        }, "the cat idle, the game running");
        EngineRun.awaitIdlePose();
        return screen;
    }

    void idle(long ms) {
        // In paused looper mode idleFor moves the main looper's clock and runs what falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap on the part of the cat that the touch zone covers (in the image's pixels). */
    void tap(Rect zone) {
        float[] p = toScreen(zone.exactCenterX(), zone.exactCenterY());
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
    }

    /** A finger drawn across the zone by (dx, dy) image pixels, in steps. */
    void drag(Rect zone, float dx, float dy) {
        float x = zone.exactCenterX();
        float y = zone.exactCenterY();
        float[] p = toScreen(x, y);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        for (int i = 1; i <= 5; i++) {
            // Five moves, a fifth of the distance each: dx 50 gives 10, 20, 30, 40 and 50 pixels.
            p = toScreen(x + dx * i / 5, y + dy * i / 5);
            touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
        }
        // The finger lifts where the last move ended, so the whole distance counts.
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
    }

    void press(int buttonId) {
        button(buttonId, MotionEvent.ACTION_DOWN);
    }

    void release(int buttonId) {
        button(buttonId, MotionEvent.ACTION_UP);
    }

    void click(int buttonId) {
        press(buttonId);
        release(buttonId);
    }

    private void button(int buttonId, int action) {
        View button = main.findViewById(buttonId);
        long now = SystemClock.uptimeMillis();
        // The touch is at the button's centre, in the button's own coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, button.getWidth() / 2f, button.getHeight() / 2f, 0);
        // Sent straight to the button, so nothing on top of it in the window takes the touch.
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    private void touch(int action, float x, float y) {
        ViewGroup scene = main.getSceneManager().getTouchZoneManager().getViewGroup();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        scene.dispatchTouchEvent(event);
        event.recycle();
        // 50 ms between events, so each is handled before the next and a tap takes time.
        idle(50);
    }

    /** The image fills the scene as the engine draws it: scaled to cover it and centred. */
    private float[] toScreen(float x, float y) {
        ViewGroup scene = main.getSceneManager().getTouchZoneManager().getViewGroup();
        float w = scene.getWidth();
        float h = scene.getHeight();
        // Before layout the scene has no size, and the image point is used as it is.
        if (w <= 0 || h <= 0 || Engine.imageWidth <= 0 || Engine.imageHeight <= 0) {
            return new float[]{x, y};
        }
        // The larger of the two ratios, so the image covers both sides and overflows one. Example:
        // a 480 x 800 scene and a 320 x 480 image give 1.667; the image is 533 wide, starts at
        // -26.7, and x 160 lands at 240.
        float cover = Math.max(w / Engine.imageWidth, h / Engine.imageHeight);
        return new float[]{(w - cover * Engine.imageWidth) / 2 + x * cover, (h - cover * Engine.imageHeight) / 2 + y * cover};
    }

    /** The animation the engine plays now. */
    ActionThread playing() {
        return Engine.getEngine().msgLooper.getMsgHandler().getCurrTask();
    }

    /** Idles until the engine plays an animation of the given kind. */
    @SuppressWarnings("unchecked")
    <T extends ActionThread> T awaitPlaying(Class<T> kind) {
        await(() -> kind.isInstance(playing()), kind.getSimpleName() + " (playing " + playing() + ")");
        return (T) playing();
    }

    /**
     * The engine's animation threads run on their own (their frames are read from the assets):
     * runs what they hand to the main thread, without moving the game's clock, until the
     * condition holds (at most 30 s: the frames load slowly on a busy machine).
     */
    static void await(BooleanSupplier condition, String what) {
        // 30 s on the wall clock, not on the looper's clock.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // idle() runs only what is due now and leaves the game's clock where it is.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the animation threads time to do their work.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A timeout fails here with the name of what was waited for.
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** The frames and sounds an animation set itself up with (it does so on its own thread). */
    static AnimationElt firstFrame(AnimatingThread animation) {
        await(() -> !animation.getAnimationElts().isEmpty(), "the frames of " + animation);
        return animation.getAnimationElts().get(0);
    }

    /**
     * A tap on the visible view that shows this text (an options row, a list item), on the window
     * laid out as a screen of 480 x 800 (Robolectric gives it no size).
     */
    void tapText(String text) {
        // lists fill in after their diff runs on a background thread; the user scrolls a list
        // until the row shows; a list takes no click within 300 ms of its last (system clock)
        int[] scroll = {0};
        View decor = main.getWindow().getDecorView();
        await(() -> {
            idle(10);
            // The window is laid out at 480 x 800 each round, since rows come and go as the lists
            // fill in and scroll.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            if (findText(decor, text) != null) {
                // 350 ms is past the 300 ms in which a list takes no click.
                return System.currentTimeMillis() > lastTextTap + 350;
            }
            // Each round scrolls every list one position further, wrapping at its item count; the
            // one-element array lets the lambda keep the count.
            scrollLists(decor, scroll[0]++);
            return false;
        }, "shown: " + text);
        View view = findText(decor, text);
        // Climbs to the row that is a child of the RecyclerView, or to the top view, so the tap
        // goes to the row and not to its text.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        MainRun.tap(view);
        lastTextTap = System.currentTimeMillis();
        idle(300);
    }

    private static void scrollLists(View view, int step) {
        // Hidden lists are not scrolled.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(step % list.getAdapter().getItemCount());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollLists(group.getChildAt(i), step);
            }
        }
    }

    /**
     * Depth-first; the first visible TextView with exactly this text wins, and hidden subtrees are
     * skipped.
     */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with any CharSequence the view holds, styled text too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
