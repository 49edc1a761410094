package com.ixtenix.engine.touchzone;

/**
 * Gets the tickle a slide gesture reports.
 */
public interface SlideGestureTickleListener {

    /** Slides to and fro in quick turns. */
    void tickle();
}
