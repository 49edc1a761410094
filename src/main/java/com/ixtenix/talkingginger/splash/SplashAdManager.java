/*
 * Shows the splash ad again when the user comes back after pressing Home. A lifecycle observer
 * arms a home-press flag between resume and pause. The next resume that finds the flag set clears
 * it, asks the optional interceptor, and schedules the splash action. Home-press watching runs
 * from create to destroy, and nothing reacts until registerLifeCycle attaches the manager to a
 * lifecycle.
 */
package com.ixtenix.talkingginger.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtenix.talkingginger.splash.action.IEnterSplashActionCall;
import com.ixtenix.talkingginger.splash.watcher.IHomePressCallback;
import com.ixtenix.talkingginger.splash.watcher.IHomePressWatcher;

/**
 * 开屏广告管理类，注意不要重复调用，防止内存泄漏或触发多次开屏广告
 */
public class SplashAdManager implements LifecycleObserver {

    private static final String TAG = "ACME_APPLICATION_" + SplashAdManager.class.getSimpleName();

    private final Activity activity;
    private final IHomePressWatcher homeWatcher;
    /**
     * Main-looper handler that runs the delayed splash launch. onDestroy clears it, so no launch
     * fires after the host is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable enterSplashTask;

    private IEnterSplashActionCall enterSplashAction;
    private ISplashAdInterceptor interceptor;

    /**
     * homePressed records a press seen while armed. homePressedEnable is the arm itself: it is
     * true from onResume until onPause, or until a splash launch is scheduled.
     */
    private boolean homePressed = false;
    private boolean homePressedEnable = false;

    public SplashAdManager(Activity hostingActivity,
                           IHomePressWatcher watcher,
                           IEnterSplashActionCall enterSplashAction) {
        this(hostingActivity, watcher, enterSplashAction, null);
    }

    public SplashAdManager(Activity hostingActivity,
                           IHomePressWatcher watcher,
                           IEnterSplashActionCall enterSplashAction,
                           ISplashAdInterceptor interceptor) {
        this.activity = hostingActivity;
        this.homeWatcher = watcher;
        this.enterSplashAction = enterSplashAction;
        setSplashAdInterceptor(interceptor);
        // A single reusable Runnable lets enterSplash remove a pending copy before posting it
        // again.
        enterSplashTask = () -> enterSplashAction.enterSplash(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Log.d(TAG, "onCreate");
        homeWatcher.startWatch(new IHomePressCallback() {
            @Override
            public void onHomePressed(boolean isLongPressed) {
                final boolean homePressedEnable = SplashAdManager.this.isHomePressEnable();
                Log.d(TAG, "onHomePressed homePressEnable: " + homePressedEnable + " currentHomePressed: "
                        + homePressed + " isLongPressed: " + isLongPressed);
                // Presses that arrive outside the armed window, for example before the first
                // resume or after pause, are logged but ignored. A long press counts the same as a
                // short one.
                if (homePressedEnable) {
                    homePressed = true;
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d(TAG, "onResume");
        // Arming happens first, so a press during this resumed period is caught even if the
        // interceptor blocks the current launch.
        enableHomePress();
        if (homePressed) {
            // The flag is cleared before the interceptor is asked, so a blocked return is dropped
            // rather than retried on the next resume.
            resetHomePressedState();
            if (interceptor != null && interceptor.intercept()) {
                Log.d(TAG, "onResume but has been intercept");
                return;
            }
            Log.d(TAG, "onResume now start splash ad");
            // Disarming until the next resume keeps presses made while the launch is pending from
            // setting the flag again.
            disableHomePress();
            enterSplash();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.d(TAG, "onPause");
        disableHomePress();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        homeWatcher.stopWatch();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 使用宿主Activity的 registerLifecycle注册
     *
     * @param lifecycle 来自宿主Activity的
     */
    public void registerLifeCycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void setSplashAdInterceptor(ISplashAdInterceptor splashAdInterceptor) {
        this.interceptor = splashAdInterceptor;
    }

    /**
     * 进入开屏页，注意需要延时调用，因为可能在此之前对回到开屏activity跳转页面有逻辑处理
     * onHomePressed --> enterSplash --> onResume
     * onResume --> onPause
     */
    private void enterSplash() {
        // 注意资源的正常释放
        Log.d(TAG, "enter splash");
        // Removing any pending task first means repeated calls within the 500 ms window launch the
        // splash only once, 500 ms after the last call.
        handler.removeCallbacks(enterSplashTask);
        // 延时触发，优先执行回到原activity跳转UI的逻辑
        handler.postDelayed(enterSplashTask, 500);
    }

    private void resetHomePressedState() {
        homePressed = false;
    }

    private boolean isHomePressEnable() {
        return homePressedEnable;
    }

    private void enableHomePress() {
        homePressedEnable = true;
    }

    private void disableHomePress() {
        homePressedEnable = false;
    }

}
