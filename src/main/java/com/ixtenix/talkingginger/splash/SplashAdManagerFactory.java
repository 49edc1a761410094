package com.ixtenix.talkingginger.splash;

import android.app.Activity;

import com.ixtenix.talkingginger.splash.action.DefaultEnterSplashActionCall;
import com.ixtenix.talkingginger.splash.action.IEnterSplashActionCall;
import com.ixtenix.talkingginger.splash.watcher.DefaultHomePressWatcher;
import com.ixtenix.talkingginger.splash.watcher.IHomePressWatcher;

public class SplashAdManagerFactory {

    /**
     * The manager still has to be attached with registerLifeCycle before it reacts to anything.
     */
    public static SplashAdManager create(Activity hostingActivity) {
        final IHomePressWatcher watcher = new DefaultHomePressWatcher(hostingActivity);
        final IEnterSplashActionCall enterSplashAction = new DefaultEnterSplashActionCall();
        return new SplashAdManager(hostingActivity, watcher, enterSplashAction);
    }

}
