/*
 * Keeps one pressed flag across the events of a gesture, so each down leads to at most one release
 * or cancel callback. It returns true for every action and so consumes the whole gesture, which
 * keeps the later up event coming to this listener.
 */
package com.ixtenix.funnetworks.ui.event;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches into button actions: a press on down, a release when the finger lifts inside the
 * view, a cancel when it lifts outside or the gesture is cancelled.
 */
public abstract class DefaultOnActionTouchListener implements View.OnTouchListener {

    /**
     * Set on down and cleared by the first up or cancel, so an up or cancel with no down before it
     * triggers nothing.
     */
    private boolean pressed;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                onPress(v, event);
                return true;
            case MotionEvent.ACTION_UP:
                if (!pressed) {
                    return true;
                }
                pressed = false;
                if (isInside(v, event)) {
                    onRelease(v, event);
                } else {
                    onCancel(v, event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    onCancel(v, event);
                }
                return true;
            // Moves and other actions are consumed with no callback; sliding off the view cancels
            // only when the finger lifts.
            default:
                return true;
        }
    }

    private static boolean isInside(View v, MotionEvent event) {
        // The bounds are in the view's own coordinates, as are getX and getY for its touch
        // listener. In a 100x50 view, a lift at (99, 49) releases but one at (100, 10) cancels,
        // since Rect.contains leaves out the right and bottom edges.
        Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    public void onPress(View v, MotionEvent event) {
    }

    public void onRelease(View v, MotionEvent event) {
    }

    public void onCancel(View v, MotionEvent event) {
    }
}
