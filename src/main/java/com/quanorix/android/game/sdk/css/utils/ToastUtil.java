/*
 * Shows at most one toast at a time from a lazily created singleton. Each show cancels and
 * discards the previous toast, builds a new one on the application context, and places it
 * bottom-centred 130dp above the bottom edge.
 */
package com.quanorix.android.game.sdk.css.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quanorix.android.game.core.utils.ScreenUtil;

public class ToastUtil {


    private static final String TAG = ToastUtil.class.getSimpleName();
    private Toast mToast;

    private static class ToastUtilHolder {
        private static final ToastUtil instance = new ToastUtil();
    }

    public static ToastUtil getInstance() {
        return ToastUtilHolder.instance;
    }


    public void show(Context context, int msgId) {
        // Resolves the string resource, then continues through the String overloads.
        String msg = context.getResources().getString(msgId);
        show(context, msg);
    }

    public void show(Context context, int msgId, int duration) {
        String msg = context.getResources().getString(msgId);
        show(context, msg, duration);
    }


    public void show(Context context, String msg) {
        // A null context or an empty message shows nothing; the three-argument show checks only
        // the message.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void show(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    private void makeText(Context context, String msg, int duration) {
        // When called from show, mToast is always null here because show clears it first, so each
        // call makes a new toast.
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, duration);
            mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    ScreenUtil.dip2px(context, 130));
        }
    }

    /**
     * Hides the current toast but keeps the reference; the next show cancels it again and replaces
     * it.
     */
    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
