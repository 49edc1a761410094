package com.quanorix.android.game.sdk.css;

import android.app.Activity;

import com.quanorix.android.game.core.open.exception.ParametersException;
import com.quanorix.android.game.sdk.css.manager.ModuleManager;
import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter;

/**
 * The customer service SDK's entry point for the game: configuration and opening the screens.
 */
public class JKCssSDK {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final JKCssSDK INSTANCE = new JKCssSDK();

    public static JKCssSDK getInstance() {
        return INSTANCE;
    }

    private JKCssSDK() {
    }

    public void setConfig(Activity activity, ConfigParameter parameter) {
        // The arguments go on to ModuleManager unchecked.
        ModuleManager.getInstance().setConfig(activity, parameter);
    }

    /** @throws ParametersException without an activity to open the screens from */
    public void showCss(Activity activity) throws ParametersException {
        // A null activity fails here, before ModuleManager is reached.
        if (activity == null) {
            throw new ParametersException("activity is null");
        }
        ModuleManager.getInstance().showCss(activity);
    }
}
