/*
 * Records the host activity and its application context in the shared helpers, fills
 * ModuleManager's application context only if it is still unset, and then marks the module as
 * initialized.
 */
package com.quanorix.android.game.sdk.css.initialize;

import android.app.Activity;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;
import com.quanorix.android.game.core.helper.GameActivityHelper;
import com.quanorix.android.game.sdk.css.manager.ModuleManager;

public class Initialize {

    private static final int FLAG_INIT_FAILED = 1;
    private static final int FLAG_INIT_COMPLETE = 2;

    public Initialize(Activity activity) {

        GameActivityHelper.getInstance().setGameActivity(activity);
        ApplicationContextHelper.getInstance().setApplicationContext(activity.getApplicationContext());

        if (ModuleManager.getApplicationContext() == null) {
            ModuleManager.setApplicationContext(activity.getApplicationContext());
        }
        // State 2 is the value ModuleManager.isInitialized() tests for, so the SDK calls gated on
        // it work from this point on.
        ModuleManager.setInitialized(FLAG_INIT_COMPLETE);
    }

}
