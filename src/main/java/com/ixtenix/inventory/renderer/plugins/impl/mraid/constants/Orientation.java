package com.ixtenix.inventory.renderer.plugins.impl.mraid.constants;

import android.content.pm.ActivityInfo;

/**
 * MRAID forceOrientation values and the activity orientation each one locks to.
 */
public enum Orientation {
    PORTRAIT("portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE("landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    NONE("none", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    public final String name;
    /**
     * An ActivityInfo screen orientation to lock to. NONE leaves it unspecified, so nothing is
     * locked.
     */
    public final int orientation;

    Orientation(String name, int orientation) {
        this.name = name;
        this.orientation = orientation;
    }

    /** Unknown or missing values mean NONE. */
    public static Orientation fromName(String name) {
        for (Orientation value : values()) {
            // Case is ignored, so "Portrait" matches. A null name matches nothing and falls
            // through to NONE.
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return NONE;
    }
}
