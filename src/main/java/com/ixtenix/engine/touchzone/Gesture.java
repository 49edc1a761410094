package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;

/**
 * Base of the gestures a TouchZone feeds. Keeps, for each pointer id (0 to 9), how many events the
 * gesture has seen since the touch began and the point the gesture measures from.
 */
public abstract class Gesture {

    protected final TouchZone tz;
    /**
     * Indexed by pointer id, so an id outside 0 to 9 throws.
     */
    protected final int[] nEvents = new int[10];
    protected final int[] sx = new int[10];
    protected final int[] sy = new int[10];

    public Gesture(TouchZone tz) {
        this.tz = tz;
    }

    /**
     * Counts the event; an up ends the touch, so the next event starts a new one.
     */
    protected void processEvent(int pid, int action, int x, int y) {
        if (action == MotionEvent.ACTION_UP) {
            // Reset on up, so the next down is seen with a count of 0, the sign of a new touch.
            nEvents[pid] = 0;
        } else {
            // A subclass that calls this last sees, while it handles an event, the count before
            // it: 0 on a touch's first event.
            nEvents[pid]++;
        }
    }

    /**
     * The pointer has moved into this gesture's zone: a new touch begins.
     */
    protected void startDispatching(int pid) {
        // A pointer that enters mid-touch starts again from 0.
        nEvents[pid] = 0;
    }

    protected void cancelEvent(int pid) {
        nEvents[pid] = 0;
    }

    /**
     * The pointer has left the zone (or the zone ended the touch) at x, y.
     */
    protected void cancelEvent(int pid, int action, int x, int y) {
        nEvents[pid] = 0;
    }
}
