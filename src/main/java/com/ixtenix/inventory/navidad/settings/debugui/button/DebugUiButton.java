/*
 * Turns a text view into a color-coded control that steps one ad format through the empty,
 * loading, loaded and failed states on a debug screen. Callers drive it through onStatusChange,
 * which first lets the subclass act on the current state, for example by loading or showing an ad.
 * It then picks the next state from the size of the injected ad storage. Load results arrive
 * through the O7AdsLoadCallback methods, which set the state and pass the result on to an optional
 * outer callback. Every state change repaints the background.
 */
package com.ixtenix.inventory.navidad.settings.debugui.button;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug;
import com.ixtenix.inventory.navidad.core.common.NavidadUtils;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.settings.debugui.DebugAdStatus;

public abstract class DebugUiButton extends AppCompatTextView implements O7AdsLoadCallback {
    protected O7AdsNavidadDebug o7AdsNavidadDebug;
    /**
     * Optional outer listener; load results are forwarded to it only when it is non-null.
     */
    private O7AdsLoadCallback o7AdsLoadCallback;
    /**
     * Null until the constructor sets EMPTY; later changes go through setDebugAdStatus so the
     * background color stays in step with it.
     */
    private DebugAdStatus debugAdStatus;
    /**
     * Its storage size decides whether a call leads to LOADED or to LOADING.
     */
    protected AdStorageController adStorageController;

    public DebugUiButton(Context context, O7AdsNavidadDebug o7AdsNavidadDebug, O7AdsLoadCallback o7AdsLoadCallback, AdStorageController adStorageController, String tag, String buttonText,
                         View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context);
        this.o7AdsNavidadDebug = o7AdsNavidadDebug;
        this.o7AdsLoadCallback = o7AdsLoadCallback;
        this.adStorageController = adStorageController;

        setButtonProperties(context, tag, buttonText, onClickListener, onLongClickListener);
    }

    /**
     * The action sees the old state, but the switch reads the field after the action returns, so a
     * load callback that already ran during the action decides the next step. Example: EMPTY with
     * size 0 becomes LOADING (yellow), EMPTY with size 2 becomes LOADED (green), and a call while
     * LOADED returns to EMPTY (gray).
     */
    public void onStatusChange(Activity activity) {
        onStatusChangeAction(debugAdStatus, activity);

        switch (debugAdStatus) {
            case EMPTY, LOAD_FAILED -> {
                if (adStorageController.getStorageSize() > 0) {
                    setDebugAdStatus(DebugAdStatus.LOADED);
                } else {
                    setDebugAdStatus(DebugAdStatus.LOADING);
                }
            }
            // LOADING stays as it is until the storage holds an ad or onAdLoaded or onAdLoadFailed
            // sets a new state.
            case LOADING -> {
                if (adStorageController.getStorageSize() > 0) {
                    setDebugAdStatus(DebugAdStatus.LOADED);
                }
            }
            case LOADED -> setDebugAdStatus(DebugAdStatus.EMPTY);
        }
    }

    public boolean isStatusLoaded() {
        return debugAdStatus == DebugAdStatus.LOADED;
    }

    public abstract void onStatusChangeAction(DebugAdStatus debugAdStatus, Activity activity);

    private void setButtonProperties(Context context, String tag, String buttonText, OnClickListener onClickListener, OnLongClickListener onLongClickListener) {
        // Setting EMPTY here, while the field is still null, counts as a change and paints the
        // first light gray background.
        setDebugAdStatus(DebugAdStatus.EMPTY);

        // Zero width with weight 1 so buttons share the row equally
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        int paddingInPx = NavidadUtils.getDpInPx(context, 5f);

        setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        setTag(tag);
        setText(buttonText);
        setOnClickListener(onClickListener);
        setOnLongClickListener(onLongClickListener);
    }

    /**
     * Repaints only on a real change, so setting the current state again does nothing.
     */
    void setDebugAdStatus(DebugAdStatus debugAdStatus) {
        if (this.debugAdStatus != debugAdStatus) {
            colorView(debugAdStatus);
            this.debugAdStatus = debugAdStatus;
        }
    }

    private void colorView(DebugAdStatus debugAdStatus) {
        setBackgroundColor(getColorForDebugStatus(debugAdStatus));
    }

    private int getColorForDebugStatus(DebugAdStatus debugAdStatus) {
        int rgb;
        switch (debugAdStatus) {
            case LOADING -> rgb = Color.YELLOW;
            case LOAD_FAILED -> rgb = Color.RED;
            case LOADED -> rgb = Color.GREEN;
            // EMPTY, and any state without its own case, shows light gray.
            default -> rgb = Color.LTGRAY;
        }
        return rgb;
    }

    @Override
    public void onAdLoaded(AdUnits adUnits) {
        // The state is set before forwarding, so the outer callback already sees isStatusLoaded()
        // return true.
        setDebugAdStatus(DebugAdStatus.LOADED);

        if (o7AdsLoadCallback != null) {
            o7AdsLoadCallback.onAdLoaded(adUnits);
        }
    }

    @Override
    public void onAdLoadFailed(AdUnits adUnits) {
        setDebugAdStatus(DebugAdStatus.LOAD_FAILED);

        if (o7AdsLoadCallback != null) {
            o7AdsLoadCallback.onAdLoadFailed(adUnits);
        }
    }
}
