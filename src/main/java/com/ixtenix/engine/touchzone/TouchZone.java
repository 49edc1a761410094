package com.ixtenix.engine.touchzone;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An invisible view over a part of the scene that hands the touches DefaultTouchZoneListener
 * dispatches to it (coordinates relative to the zone) on to its gestures. One zone at a time may
 * grab the focus: it then gets every pointer, wherever it is.
 */
public class TouchZone extends View {

    /**
     * Static: only one zone can hold the focus across all zones; null when none holds it.
     */
    static TouchZone focusedTZ;

    /**
     * How long a finger must stay down for a ClickGesture to fire without waiting for the release.
     */
    public int triggerClickMillis = 500;

    /**
     * Every gesture gets every event, in the order the gestures were added.
     */
    private final List<Gesture> gestures = new ArrayList<Gesture>();

    public TouchZone(Context context) {
        super(context);
    }

    public static void grabFocus(TouchZone tz) {
        // Replaces any zone that held the focus before.
        focusedTZ = tz;
    }

    public static void releaseFocus() {
        focusedTZ = null;
    }

    public void newGesture(Gesture gesture) {
        gestures.add(gesture);
    }

    public void dispatchEvent(int pid, int action, int x, int y) {
        // Iterates over a copy, so a gesture may add gestures while it is being fed; those added
        // get no events until the next one.
        for (Gesture gesture : new ArrayList<Gesture>(gestures)) {
            gesture.processEvent(pid, action, x, y);
        }
    }

    public void startDispatching(int pid) {
        for (Gesture gesture : new ArrayList<Gesture>(gestures)) {
            gesture.startDispatching(pid);
        }
    }

    public void cancelEvent(int pid) {
        for (Gesture gesture : new ArrayList<Gesture>(gestures)) {
            gesture.cancelEvent(pid);
        }
    }

    public void cancelEvent(int pid, int action, int x, int y) {
        for (Gesture gesture : new ArrayList<Gesture>(gestures)) {
            gesture.cancelEvent(pid, action, x, y);
        }
    }
}
