// Stand-in for LitePal (org.litepal, not served): the one call ChinaAdApplication makes; keeps the context.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context context;

    private LitePal() {
    }

    /** Keeps the application context for the database; nothing in the app opens one. */
    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }
}
