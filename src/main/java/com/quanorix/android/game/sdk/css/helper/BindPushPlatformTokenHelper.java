/*
 * Registers a push platform token with the backend by building a parameter object and sending it
 * through NetworkAPI, reporting the outcome only to the log.
 */
package com.quanorix.android.game.sdk.css.helper;

import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.parameter.BindTokenOfFireBaseParameter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.util.Locale;

/**
 * <p>描述：绑定推送平台token工具类</p>
 */
public class BindPushPlatformTokenHelper {
    public static final String TAG = BindPushPlatformTokenHelper.class.getSimpleName();

    public enum PUSH_PLATFORM {
        FIREBASE
    }

    /**
     * The holder class delays creating the single instance until getInstance first touches it,
     * relying on class initialization for thread safety.
     */
    private static class BindPushPlatformTokenHelperHolder {
        private static final BindPushPlatformTokenHelper instance_ = new BindPushPlatformTokenHelper();
    }

    public static BindPushPlatformTokenHelper getInstance() {
        return BindPushPlatformTokenHelperHolder.instance_;
    }

    public void bindToken(PUSH_PLATFORM pushPlatform, String token) {
        BindTokenOfFireBaseParameter bindTokenParameter = new BindTokenOfFireBaseParameter();
        bindTokenParameter.setToken(token);
        // The enum name is lowercased with the root locale, so FIREBASE is always sent as
        // "firebase" whatever the device language.
        bindTokenParameter.setPushPlatform(pushPlatform.toString().toLowerCase(Locale.ROOT));
        NetworkAPI.BindTokenOfFireBase(bindTokenParameter, new NetworkCallback<String>() {
            // Both outcomes are only logged; no caller is notified and nothing retries.
            @Override
            public void onSuccess(String message, Bundle data) {
                JKCssLog.i("bind firebase token success");
            }

            @Override
            public void onFailure(int code, String message, Bundle data) {
                JKCssLog.e("bind firebase token failure code:" + code + ",message:" + message);
            }
        });
    }

}
