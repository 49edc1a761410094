package com.ixtenix.engine.touchzone;

/**
 * Gets each step of a slide, then 0 when it ends.
 */
public interface SlideGestureListener {

    /**
     * @param dir 1 or -1 for a slide step along the listener's axis, 0 when the slide ends
     */
    void slide(int dir);
}
