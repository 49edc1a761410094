package com.ixtenix.inventory.navidad.core.common;

import android.content.Context;
import android.util.TypedValue;

/**
 * Small helpers shared by the ad views.
 */
public final class NavidadUtils {

    private NavidadUtils() {
    }

    /**
     * Density-independent pixels to whole screen pixels, rounded.
     */
    public static int getDpInPx(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5 px, rounded to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
