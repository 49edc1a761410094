/*
 * Shows the support page whose address the remote config gives, inside a full-screen dialog built
 * around a WebView. showCenter and showPendingMessage both go through show, which does nothing
 * when there is no address or a dialog is already up. The NativeDialogStateChangedCallback hears
 * about opening just before the dialog is shown, and about closing from its dismiss listener. The
 * message-pending flag is a separate static pair that reads and writes the app's default
 * preferences.
 */
package com.ixtenix.funnetworks.usersupport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.felis.core.config.domain.UserSupport;
import com.ixtenix.funnetworks.NativeDialogStateChangedCallback;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

/**
 * The user support centre: the support page whose address the remote config gives, shown in a
 * full-screen dialog over the game. Whether a support message waits for the user is kept in the
 * app's preferences.
 */
public class UserSupportController {

    private static final String TAG = UserSupportController.class.getSimpleName();
    /**
     * Key in the app's default preferences; reads as false until setMessagePending first stores
     * it.
     */
    static final String PREF_MESSAGE_PENDING = "userSupportMessagePending";

    private final Activity activity;
    private final NativeDialogStateChangedCallback callback;
    private Dialog dialog;

    public UserSupportController(Activity activity, NativeDialogStateChangedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static boolean isMessagePending(Context context) {
        return Util.getAppSharedPreferences(context).getBoolean(PREF_MESSAGE_PENDING, false);
    }

    public static void setMessagePending(Context context, boolean pending) {
        Util.getAppSharedPreferences(context).edit().putBoolean(PREF_MESSAGE_PENDING, pending).apply();
    }

    /**
     * Checks the same condition show checks, so it is true exactly when showCenter would open a
     * dialog.
     */
    public boolean isAvailable() {
        UserSupport userSupport = ConfigCompat.getUserSupport();
        return userSupport != null && !TextUtils.isEmpty(userSupport.getUrl());
    }

    public void showCenter() {
        UserSupport userSupport = ConfigCompat.getUserSupport();
        show(userSupport == null ? null : userSupport.getUrl());
    }

    /** The waiting message is read in the support centre itself. */
    public void showPendingMessage() {
        // Leaves the pending flag as it is; only setMessagePending changes it.
        showCenter();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void show(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.warning(TAG, "No user support address");
            return;
        }
        // A call while the dialog is showing is ignored, so at most one support WebView exists at
        // a time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        // Clearing the field lets the next show build a fresh dialog, and destroying the WebView
        // releases the page once it can no longer be seen.
        dialog.setOnDismissListener(d -> {
            dialog = null;
            webView.destroy();
            callback.onNativeDialogClosed();
        });
        // This opened call is matched by the closed call in the dismiss listener above.
        callback.onNativeDialogOpened();
        dialog.show();
    }
}
