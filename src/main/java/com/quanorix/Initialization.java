package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quanorix.analytics.EventReporter;

import java.lang.ref.WeakReference;

/**
 * The game's entry to the user center / tracking SDK. init starts the plugin loader
 * (PluginManager); calls go through LoadClass to the loaded plugin. Calls made before the plugin
 * is ready are flagged by LoadClass and made again once it has loaded. Events that may be sent
 * before the user accepted the agreement go straight to the event endpoint (EventReporter).
 */
public final class Initialization {

    private static final String TAG = "LogUtils";

    /** Plugin messages: login succeeded (data: userName, token, age, openid, session). */
    public static final int MSG_LOGIN_SUCCESS = 1;
    /** Plugin messages: logged out. */
    public static final int MSG_LOGOUT_SUCCESS = 2;
    /** Plugin messages: login failed (arg1: code, obj: message). */
    public static final int MSG_LOGIN_ERROR = 3;

    public static volatile boolean isShowPermissions;
    public static volatile boolean isSetFloatViewLocation;
    public static volatile boolean isSetFloatViewLocationXY;
    public static volatile boolean isShowLogin;
    public static volatile boolean isRunOnCreate;
    public static volatile boolean isRunOnResume;

    private static LoginListener loginListener;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /** Handed to the plugin's init; the plugin posts its login results here. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LoginListener listener = loginListener;
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS: {
                    Bundle data = msg.getData();
                    listener.onLoginSuccess(data.getString("userName"), data.getString("token"),
                            data.getInt("age"), data.getString("openid"), data.getString("session"));
                    break;
                }
                case MSG_LOGOUT_SUCCESS:
                    listener.onLogoutSuccess();
                    break;
                case MSG_LOGIN_ERROR:
                    listener.onError(msg.arg1, String.valueOf(msg.obj));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private Initialization() {
    }

    /** Starts loading the plugin (once a process). */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PluginManager pluginManager = PluginManager.getInstance(appContext);
        pluginManager.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                Log.i(TAG, "plugin loaded");
                replayEarlyCalls();
            }

            @Override
            public void onLoadFail() {
                Log.e(TAG, "plugin load failed");
            }
        });
        pluginManager.start2();
    }

    /** Makes again the calls that came before the plugin was ready. */
    private static void replayEarlyCalls() {
        Activity activity = currentActivity.get();
        if (activity == null) {
            return;
        }
        if (isRunOnCreate) {
            isRunOnCreate = false;
            LoadClass.onActivityCreate(activity);
        }
        if (isRunOnResume) {
            isRunOnResume = false;
            LoadClass.onActivityResume();
        }
        if (isShowPermissions) {
            isShowPermissions = false;
            LoadClass.showPermissions(activity);
        }
        if (isShowLogin) {
            isShowLogin = false;
            LoadClass.showLogin(activity);
        }
    }

    /** An event sent to the event endpoint directly, without the plugin. */
    public static void customEventNoPrivacy(Context context, int eventId, String params) {
        EventReporter.reportEvent(context, eventId, params);
    }

    public static void customizeEvent(Object... args) {
        LoadClass.customizeEvent(args);
    }

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public static void showLogin(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        LoadClass.showLogin(activity);
    }

    public static void setO7Uid(String uid) {
        LoadClass.bindO7UID(uid);
    }

    public static String getPhoneNotchInfo() {
        return LoadClass.getPhoneNotchInfo();
    }

    public static void launchPurchase(String ggid, String orderSn, String gameName, int quantity, String unitName,
                                      int unitPrice, String productName, String productId, String imgPath,
                                      int gameZone, int gid, int payEn, String notifyUrl) {
        LoadClass.launchPurchase(ggid, orderSn, gameName, quantity, unitName, unitPrice, productName, productId,
                imgPath, gameZone, gid, payEn, notifyUrl);
    }

    public static void payRequest(Object... args) {
        LoadClass.payRequest(args);
    }

    public static void paySuccess(Object... args) {
        LoadClass.paySuccess(args);
    }

    public static void payFail(Object... args) {
        LoadClass.payFail(args);
    }

    public static void payCancel(Object... args) {
        LoadClass.payCancel(args);
    }

    public static void onActivityCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        LoadClass.onActivityCreate(activity);
    }

    public static void onActivityResume() {
        LoadClass.onActivityResume();
    }

    public static void onActivityPause() {
        LoadClass.onActivityPause();
    }

    public static void onActivityStop() {
        LoadClass.onActivityStop();
    }

    public static void onActivityDestroy() {
        LoadClass.onActivityDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoadClass.onActivityResult(requestCode, resultCode, data);
    }
}
