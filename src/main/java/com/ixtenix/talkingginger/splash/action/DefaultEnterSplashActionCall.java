/*
 * Opens the splash activity from the given activity. The intent carries a boolean extra,
 * nativeToSplash, set to true for the splash screen to read.
 */
package com.ixtenix.talkingginger.splash.action;

import android.app.Activity;
import android.content.Intent;

import com.ixtenix.talkingginger.SplashActivity;

public class DefaultEnterSplashActionCall implements IEnterSplashActionCall {

    /**
     * re-enter the splash activity
     *
     * @param activity 主动唤起开屏页的activity，也用于附加参数等场景
     */
    @Override
    public void enterSplash(Activity activity) {
        final Intent i = new Intent(activity, SplashActivity.class);
        i.putExtra("nativeToSplash", true);
        activity.startActivity(i);
    }
}
