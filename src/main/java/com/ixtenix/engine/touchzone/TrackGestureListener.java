package com.ixtenix.engine.touchzone;

/**
 * Follows a finger over a zone (TouchZoneManager.addTrackZone): startTracking at the touch's first
 * point, track at each point after (coordinates relative to the zone), stopTracking when it ends.
 */
public abstract class TrackGestureListener {

    /**
     * Kept so a subclass can measure how far the finger has moved since the touch began.
     */
    protected int startX, startY;

    public void startTracking(int x, int y) {
        startX = x;
        startY = y;
    }

    /**
     * @return false to stop tracking this touch
     */
    public abstract boolean track(int x, int y);

    public void stopTracking() {
    }
}
