/*
 * Callback that performs the actual jump to the splash screen from an activity.
 */
package com.ixtenix.talkingginger.splash.action;

import android.app.Activity;

public interface IEnterSplashActionCall {

    /**
     * 进入开屏页回掉
     *
     * @param context 与当前开屏页关联的上下文
     */
    void enterSplash(Activity context);

}
