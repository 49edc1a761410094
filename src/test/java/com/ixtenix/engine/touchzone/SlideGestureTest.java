/*
 * Sends touch events through DefaultTouchZoneListener to a single 200 by 200 px TouchZone that has
 * a slide gesture, and records each step the X and Y listeners report. The tests check the 20 px
 * threshold, that the step's start point moves on after each step, that the larger axis wins, that
 * the zone gets nothing outside its bounds or while hidden, and that a focused zone gets every
 * touch.
 */
package com.ixtenix.engine.touchzone;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Touches on the scene go through DefaultTouchZoneListener to the zone under the finger and its
 * slide gesture: a step counts past 20 px from where the finger last counted one.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideGestureTest {

    /**
     * Each reported step, written as axis plus direction, such as "x1" or "y-1", in the order
     * heard.
     */
    private final List<String> slides = new ArrayList<String>();
    private DefaultTouchZoneListener listener;
    private TouchZone zone;
    private SlideGesture gesture;

    @Before
    public void setUp() {
        zone = new TouchZone(ApplicationProvider.getApplicationContext());
        // The zone covers 100 to 300 px on both axes, which sets which touches land inside it.
        zone.layout(100, 100, 300, 300);
        gesture = new SlideGesture(zone, false);
        gesture.setListenerX(new SlideGestureListener() {
            @Override
            public void slide(int dir) {
                slides.add("x" + dir);
            }
        });
        gesture.setListenerY(new SlideGestureListener() {
            @Override
            public void slide(int dir) {
                slides.add("y" + dir);
            }
        });
        zone.newGesture(gesture);
        listener = new DefaultTouchZoneListener(Collections.singletonList(zone));
    }

    /**
     * Builds a one-pointer event at the given position with the current uptime as its time and no
     * meta state, and recycles it after the listener has handled it.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        listener.onTouch(null, event);
        event.recycle();
    }

    @Test
    public void slidingRightOverTheZoneSlidesAlongX() {
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 170, 150);
        // A 20 px move from 150 to 170 is not past the threshold, so no step counts yet.
        assertEquals(Collections.emptyList(), slides);

        touch(MotionEvent.ACTION_MOVE, 171, 150);
        assertEquals(Collections.singletonList("x1"), slides);

        // the next step counts from 171
        touch(MotionEvent.ACTION_MOVE, 190, 150);
        // 190 is only 19 px past 171, so no new step counts.
        assertEquals(1, slides.size());
        touch(MotionEvent.ACTION_MOVE, 192, 150);
        // 192 is 21 px past 171, so a second "x1" step counts.
        assertEquals("x1", slides.get(1));

        touch(MotionEvent.ACTION_UP, 192, 150);
        // Lifting the finger reports direction 0 on both axes, X first and then Y.
        assertEquals("x0", slides.get(slides.size() - 2));
        assertEquals("y0", slides.get(slides.size() - 1));
    }

    @Test
    public void theLargerAxisDecidesAndDownIsYPlus() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 225, 230);
        // From 200,200 to 225,230 the move is 25 px on X and 30 px on Y; Y is larger, and moving
        // down is positive Y.
        assertEquals(Collections.singletonList("y1"), slides);
        assertEquals(SlideGesture.DIR_DOWN, gesture.getCurrentDirection());
        touch(MotionEvent.ACTION_MOVE, 195, 235);
        // Measured from 225,230, the move to 195,235 is -30 px on X and 5 px on Y, so the step
        // goes left on X.
        assertEquals("x-1", slides.get(1));
    }

    @Test
    public void touchesOutsideTheZoneOrOnAHiddenZoneSlideNothing() {
        touch(MotionEvent.ACTION_DOWN, 50, 150);
        touch(MotionEvent.ACTION_MOVE, 90, 150);
        // The finger went down at X 50, which is left of the zone's 100 px edge, so the later move
        // is not routed to the zone.
        assertEquals(Collections.emptyList(), slides);

        zone.setVisibility(View.GONE);
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 190, 150);
        // A zone set to GONE gets no touches even inside its bounds.
        assertEquals(Collections.emptyList(), slides);
    }

    @Test
    public void aFocusedZoneGetsTheFingerWhereverItIs() {
        TouchZone.grabFocus(zone);
        try {
            touch(MotionEvent.ACTION_DOWN, 10, 10);
            touch(MotionEvent.ACTION_MOVE, 40, 10);
            // The zone is focused, so a 30 px move at 10,10, far outside its bounds, still counts
            // as a step.
            assertEquals(Collections.singletonList("x1"), slides);
        } finally {
            TouchZone.releaseFocus();
        }
    }
}
