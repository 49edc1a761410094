/*
 * Rewarded variant that loads with itself as the load callback and, once LOADED, shows a rewarded
 * ad through the supplied show callback.
 */
package com.ixtenix.inventory.navidad.settings.debugui.button;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.settings.debugui.DebugAdStatus;

public class DefaultRewardedDebugUiButton extends DebugUiButton {
    /**
     * May be null; then a call while LOADED shows nothing, yet the base class still returns the
     * state to EMPTY.
     */
    private O7AdsShowCallback o7AdsShowCallback;

    public DefaultRewardedDebugUiButton(Context context, O7AdsNavidadDebug o7AdsNavidadDebug, O7AdsLoadCallback o7AdsLoadCallback, O7AdsShowCallback o7AdsShowCallback, AdStorageController adStorageController, String tag, String buttonText,
                                        View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context, o7AdsNavidadDebug, o7AdsLoadCallback, adStorageController, tag, buttonText, onClickListener, onLongClickListener);
        this.o7AdsShowCallback = o7AdsShowCallback;
    }

    @Override
    public void onStatusChangeAction(DebugAdStatus debugAdStatus, Activity activity) {
        switch (debugAdStatus) {
            case LOADED -> {
                if (o7AdsShowCallback != null) {
                    o7AdsNavidadDebug.showRewarded(activity, o7AdsShowCallback);
                }
            }
            case EMPTY, LOAD_FAILED -> {
                // The check uses the injected adStorageController, the same storage the base class
                // reads next, so a load runs exactly when the base class will move to LOADING.
                if (adStorageController.getStorageSize() <= 0) {
                    o7AdsNavidadDebug.loadRewarded(activity, this);
                }
            }
        }
    }
}
