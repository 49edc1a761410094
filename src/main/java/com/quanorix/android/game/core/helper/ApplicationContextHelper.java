/*
 * Lazily created process-wide singleton holding an Application and an application Context. Both
 * getters return null until the matching setter runs. setApplicationContext also fills the
 * Application when given one, so a single call can set both.
 */
package com.quanorix.android.game.core.helper;

import android.app.Application;
import android.content.Context;

/**
 * @功能描述 : 全局Application帮助类
 */
public class ApplicationContextHelper {
    /*Application*/
    private Application mApplication = null;
    /*全局Application Context*/
    private Context mApplicationContext = null;


    /*静态内部类实现单例*/
    private static class ApplicationContextHelperHolder {
        /**
         * The holder class loads on the first getInstance call, so creation is lazy and
         * thread-safe under JVM class initialisation rules.
         */
        private static final ApplicationContextHelper instance_ = new ApplicationContextHelper();
    }

    public static ApplicationContextHelper getInstance() {
        return ApplicationContextHelperHolder.instance_;
    }

    private ApplicationContextHelper() {

    }

    /**
     * @功能描述 : 设置Application
     *
     * @param application {@link Application}
     */
    public void setApplication(Application application) {
        this.mApplication = application;
    }

    /**
     * @功能描述 : 获取Application
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * @功能描述 : 设置ApplicationContext
     *
     * @param applicationContext {@link Context}
     */
    public void setApplicationContext(Context applicationContext) {
        this.mApplicationContext = applicationContext;
        // A context that is not an Application leaves any earlier Application unchanged.
        if (mApplicationContext instanceof Application){
            this.mApplication = (Application) mApplicationContext;
        }
    }

    /**
     * @功能描述 : 获取ApplicationContext
     */
    public Context getApplicationContext() {
        return mApplicationContext;
    }

}
