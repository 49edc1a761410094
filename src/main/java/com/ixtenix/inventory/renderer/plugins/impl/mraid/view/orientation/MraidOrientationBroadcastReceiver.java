/*
 * Registers itself on the application context for configuration change broadcasts. It calls the
 * listener only when the orientation value differs from the last one recorded, so other
 * configuration changes are filtered out. register records the starting orientation and must come
 * before any events. unregister undoes the registration and may be called more than once.
 */
package com.ixtenix.inventory.renderer.plugins.impl.mraid.view.orientation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for configuration changes and tells the listener when the orientation differs from the
 * last one seen.
 */
public class MraidOrientationBroadcastReceiver extends BroadcastReceiver {

    private final MraidOrientationChangedListener listener;
    /**
     * Application context while registered, null otherwise; it also works as the flag that lets
     * unregister run only once.
     */
    private Context context;
    private int lastOrientation;

    public MraidOrientationBroadcastReceiver(MraidOrientationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            int orientation = context.getResources().getConfiguration().orientation;
            // For example, starting in portrait, a locale change that keeps portrait is dropped,
            // while a turn to landscape is reported once.
            if (orientation != lastOrientation) {
                lastOrientation = orientation;
                listener.onOrientationChanged(orientation);
            }
        }
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
        lastOrientation = this.context.getResources().getConfiguration().orientation;
        this.context.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }
}
