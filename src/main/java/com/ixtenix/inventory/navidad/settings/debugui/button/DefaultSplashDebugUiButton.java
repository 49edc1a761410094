/*
 * Splash variant that loads into the debug object's default splash storage, passing itself as the
 * load callback, and shows a splash ad once the state is LOADED.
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

public class DefaultSplashDebugUiButton extends DebugUiButton {
    /**
     * May be null; then a call while LOADED skips the show, but the base class still resets the
     * state to EMPTY.
     */
    private O7AdsShowCallback o7AdsShowCallback;

    public DefaultSplashDebugUiButton(Context context, O7AdsNavidadDebug o7AdsNavidadDebug, O7AdsLoadCallback o7AdsLoadCallback, O7AdsShowCallback o7AdsShowCallback, AdStorageController adStorageController, String tag, String buttonText,
                                      View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context, o7AdsNavidadDebug, o7AdsLoadCallback, adStorageController, tag, buttonText, onClickListener, onLongClickListener);
        this.o7AdsShowCallback = o7AdsShowCallback;
    }

    @Override
    public void onStatusChangeAction(DebugAdStatus debugAdStatus, Activity activity) {
        switch (debugAdStatus) {
            case LOADED -> {
                if (o7AdsShowCallback != null) {
                    o7AdsNavidadDebug.showSplash(activity, o7AdsShowCallback);
                }
            }
            case EMPTY, LOAD_FAILED -> {
                // A load starts only when the debug object's splash storage is empty, while the
                // base class chooses the next state from the injected adStorageController.
                if (o7AdsNavidadDebug.getDefaultSplashAdStorageControllerStorage().getStorageSize() <= 0) {
                    o7AdsNavidadDebug.loadSplash(activity, this);
                }
            }
        }
    }
}
