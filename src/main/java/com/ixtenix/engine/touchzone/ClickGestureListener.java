package com.ixtenix.engine.touchzone;

/**
 * What a ClickGesture reports: the click, then the release.
 */
public interface ClickGestureListener {

    void click();

    /** The finger has left the zone or the screen. */
    void release();
}
