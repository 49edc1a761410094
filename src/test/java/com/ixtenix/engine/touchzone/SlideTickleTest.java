/*
 * Drives one 200×200 touch zone that carries a slide gesture, using synthetic MotionEvents fed
 * through DefaultTouchZoneListener, and records what the gesture's listeners report into a shared
 * list. setUp builds the zone and attaches an X-slide listener that records a nonzero direction as
 * "x" plus that direction. It also attaches a tickle listener that records "tickle", then wraps
 * the zone in the listener that each test feeds. Tests both idle the main looper and sleep, so
 * either clock has moved past the wait.
 */
package com.ixtenix.engine.touchzone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * With a tickle listener a slide waits 200 ms before it counts: a slide the other way within that
 * time makes a tickle instead, and the held slide is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideTickleTest {

    /**
     * Events in the order they fired; assertions compare the whole list, so both count and order
     * matter.
     */
    private final List<String> heard = new ArrayList<String>();
    private DefaultTouchZoneListener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout scene = new FrameLayout(activity);
        activity.setContentView(scene);
        TouchZone zone = new TouchZone(activity);
        scene.addView(zone, new FrameLayout.LayoutParams(200, 200));
        // Laying the zone out by hand gives it bounds of 0 to 200 on each axis, so touches at x
        // 100 to 130 and y 100 land inside it.
        zone.layout(0, 0, 200, 200);
        SlideGesture gesture = new SlideGesture(zone);
        gesture.setListenerX(new SlideGestureListener() {
            @Override
            public void slide(int dir) {
                // A zero direction is not recorded, so only a real slide can show up as an entry.
                if (dir != 0) {
                    heard.add("x" + dir);
                }
            }
        });
        gesture.setTickleListener(new SlideGestureTickleListener() {
            @Override
            public void tickle() {
                heard.add("tickle");
            }
        });
        zone.newGesture(gesture);
        // The listener is handed this single zone, and every test's touches go through it.
        listener = new DefaultTouchZoneListener(Collections.singletonList(zone));
    }

    /**
     * Down time and event time are both now, with meta state 0; the view argument is null, and the
     * event is recycled once onTouch returns.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        listener.onTouch(null, event);
        event.recycle();
    }

    @Test
    public void aSlideCountsOnceNothingFollowsWithin200Ms() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A 30-pixel move to the right, which the expected "x1" shows as direction 1.
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After 100 ms of looper time the slide is still held, so nothing is heard yet.
        assertEquals(Collections.emptyList(), heard);

        // the gesture times its slides by the wall clock
        Thread.sleep(210);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList("x1"), heard);
    }

    @Test
    public void quickTurnsTickleInsteadOfSliding() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        // Only 50 ms pass, well inside the 200 ms wait.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        // Moving back to the start fires the tickle at once, during the move itself, with no
        // further idling.
        assertEquals(Collections.singletonList("tickle"), heard);

        Thread.sleep(210);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Well past 200 ms later the list is unchanged, so the held slide was dropped rather than
        // delivered late.
        assertEquals(Collections.singletonList("tickle"), heard);
    }
}
