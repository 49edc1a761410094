package com.ixtenix.talkingginger.splash;

import android.app.Activity;

import com.bradedex.demand.agreement.Constant;

import com.ixtenix.talkingginger.splash.action.DefaultEnterSplashActionCall;
import com.ixtenix.talkingginger.splash.action.IEnterSplashActionCall;
import com.ixtenix.talkingginger.splash.watcher.DefaultHomePressWatcher;
import com.ixtenix.talkingginger.splash.watcher.IHomePressWatcher;

public class SplashAdManagerFactory {

    /**
     * The manager still has to be attached with registerLifeCycle before it reacts to anything.
     * The splash is left out when the ad config turned it off (AD_CONFIG -1, set by FirstActivity).
     */
    public static SplashAdManager create(Activity hostingActivity) {
        final IHomePressWatcher watcher = new DefaultHomePressWatcher(hostingActivity);
        final IEnterSplashActionCall enterSplashAction = new DefaultEnterSplashActionCall();
        return new SplashAdManager(hostingActivity, watcher, enterSplashAction, () -> Constant.AD_CONFIG == -1);
    }

}
