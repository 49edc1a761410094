/*
 * Native variant that only loads, passing itself as the load callback, and only when the debug
 * object's native storage is empty. LOADING and LOADED have no action, so a call while LOADED just
 * returns the state to EMPTY.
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

public class DefaultNativeDebugUiButton extends DebugUiButton {
    private O7AdsShowCallback o7AdsShowCallback;

    public DefaultNativeDebugUiButton(Context context, O7AdsNavidadDebug o7AdsNavidadDebug, O7AdsLoadCallback o7AdsLoadCallback, O7AdsShowCallback o7AdsShowCallback, AdStorageController adStorageController, String tag, String buttonText,
                                      View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context, o7AdsNavidadDebug, o7AdsLoadCallback, adStorageController, tag, buttonText, onClickListener, onLongClickListener);
        this.o7AdsShowCallback = o7AdsShowCallback;
    }

    @Override
    public void onStatusChangeAction(DebugAdStatus debugAdStatus, Activity activity) {
        switch (debugAdStatus) {
            case EMPTY, LOAD_FAILED -> {
                // At size 0 or less loadNative starts; otherwise no load runs and the base class
                // moves to LOADED only if the injected storage also holds an ad.
                if (o7AdsNavidadDebug.getDefaultNativeAdStorageControllerStorage().getStorageSize() <= 0) {
                    o7AdsNavidadDebug.loadNative(activity, this);
                }
            }
        }
    }
}
