/*
 * Interstitial variant that loads into the debug object's default interstitial storage, passing
 * itself as the load callback, and shows an interstitial once the state is LOADED.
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

public class DefaultInterstitialDebugUiButton extends DebugUiButton {
    /**
     * May be null; then a call while LOADED shows nothing, but the base class still moves the
     * state back to EMPTY.
     */
    private O7AdsShowCallback o7AdsShowCallback;

    public DefaultInterstitialDebugUiButton(Context context, O7AdsNavidadDebug o7AdsNavidadDebug, O7AdsLoadCallback o7AdsLoadCallback, O7AdsShowCallback o7AdsShowCallback, AdStorageController adStorageController, String tag, String buttonText,
                                            View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context, o7AdsNavidadDebug, o7AdsLoadCallback, adStorageController, tag, buttonText, onClickListener, onLongClickListener);
        this.o7AdsShowCallback = o7AdsShowCallback;
    }

    @Override
    public void onStatusChangeAction(DebugAdStatus debugAdStatus, Activity activity) {
        switch (debugAdStatus) {
            case LOADED -> {
                if (o7AdsShowCallback != null) {
                    o7AdsNavidadDebug.showInterstitial(activity, o7AdsShowCallback);
                }
            }
            case EMPTY, LOAD_FAILED -> {
                // A load starts only at size 0 or less in the debug object's interstitial storage,
                // while the base class picks the next state from the injected adStorageController,
                // so the two sizes can lead to different outcomes.
                if (o7AdsNavidadDebug.getDefaultInterstitialAdStorageControllerStorage().getStorageSize() <= 0) {
                    o7AdsNavidadDebug.loadInterstitial(activity, this);
                }
            }
        }
    }
}
