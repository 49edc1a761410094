package com.ixtenix.funnetworks.util;

import android.graphics.Point;
import android.view.Display;

/** Screen measures. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The display's full size in pixels, system bars included. */
    public static Point getFullDisplaySize(Display display) {
        Point size = new Point();
        // getRealSize includes the system bars, unlike getSize, and follows the current rotation.
        display.getRealSize(size);
        return size;
    }
}
