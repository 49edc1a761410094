// Stand-in for the OMID SDK's entry point (Open Measurement, not served): activation only.
package com.iab.omid.library.outfit7;

import android.content.Context;

public final class Omid {

    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        active = context != null;
    }

    public static boolean isActive() {
        return active;
    }
}
