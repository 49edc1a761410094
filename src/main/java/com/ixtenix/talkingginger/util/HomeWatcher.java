/*
 * Listens for the system's close-dialogs broadcast and turns its reason extra into home-press or
 * recent-apps callbacks. setOnHomePressedListener must come before startWatch, because it creates
 * the receiver that startWatch registers and stopWatch unregisters; before that call, both do
 * nothing.
 */
package com.ixtenix.talkingginger.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the user presses Home (or holds it for the recent apps): the system closes its dialogs
 * with a reason when that happens.
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    /**
     * Only ACTION_CLOSE_SYSTEM_DIALOGS reaches the receiver, and its reason extra tells which key
     * caused it.
     */
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private InnerReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        // The receiver is created here, so startWatch and stopWatch must follow this call to act
        // on it.
        this.receiver = new InnerReceiver();
    }

    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Broadcasts with no reason, or arriving while the listener is null, are dropped.
            if (reason == null || listener == null) {
                return;
            }
            // Reasons other than these two are ignored.
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                listener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                listener.onHomeLongPressed();
            }
        }
    }
}
