package com.ixtenix.talkingginger;

import android.graphics.Rect;

/**
 * Ginger's touch zones in the coordinates of the animation images (320 x 480); the touch zone
 * manager scales them onto the screen.
 */
public final class TouchZones {

    /**
     * Rects are left, top, right, bottom, and Rect.contains leaves out the right and bottom edges,
     * so zones that share an edge (HEAD and BODY at y = 200, the feet at x = 160) never both hold
     * a point.
     */
    public static final Rect DEBUG_BUTTON = new Rect(0, 0, 40, 40);
    public static final Rect SHOWER = new Rect(80, 0, 240, 90);
    public static final Rect HEAD = new Rect(90, 100, 230, 200);
    public static final Rect BODY = new Rect(80, 200, 240, 330);
    public static final Rect LEFT_FOOT = new Rect(80, 330, 160, 400);
    public static final Rect RIGHT_FOOT = new Rect(160, 330, 240, 400);
    /**
     * Spans HEAD and BODY (y 100 to 330), so it overlaps both.
     */
    public static final Rect HAIR_DRYER = new Rect(80, 100, 240, 330);

    private TouchZones() {
    }
}
