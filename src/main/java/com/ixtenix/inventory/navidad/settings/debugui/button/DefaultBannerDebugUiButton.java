/*
 * Banner variant: while LOADED a call forces a banner switch, and while EMPTY or LOAD_FAILED it
 * forces one only when the injected storage holds nothing. LOADING has no action here.
 */
package com.ixtenix.inventory.navidad.settings.debugui.button;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.settings.debugui.DebugAdStatus;

public class DefaultBannerDebugUiButton extends DebugUiButton {
    public DefaultBannerDebugUiButton(Context context, O7AdsNavidadDebug o7AdsNavidadDebug, O7AdsLoadCallback o7AdsLoadCallback, AdStorageController adStorageController, String tag, String buttonText,
                                      View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context, o7AdsNavidadDebug, o7AdsLoadCallback, adStorageController, tag, buttonText, onClickListener, onLongClickListener);
    }

    @Override
    public void onStatusChangeAction(DebugAdStatus debugAdStatus, Activity activity) {
        switch (debugAdStatus) {
            // No load callback is passed here, so this button's state is moved only by the base
            // class's storage-size check.
            case LOADED -> o7AdsNavidadDebug.forceSwitchBanner();
            case EMPTY, LOAD_FAILED -> {
                if (adStorageController.getStorageSize() <= 0) {
                    o7AdsNavidadDebug.forceSwitchBanner();
                }
            }
        }
    }
}
