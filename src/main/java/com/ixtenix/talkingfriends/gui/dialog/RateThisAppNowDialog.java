/*
 * Shows a rate-the-app prompt only when canShow passes, and show() dismisses instead of showing
 * otherwise. Eligibility reads the grid shared preferences, where RateThisAppNowView writes a
 * never-again flag and the time of the last "not now". The dismiss-reason listener is shared with
 * the view, so button choices ("rate-it", "not-now", "dont-like") and key presses ("not-now")
 * reach the same listener.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.util.Util;

public class RateThisAppNowDialog extends TalkingFriendsDialog {
    public static final String PN_DISPLAYED_TIMESTAMP = "rateDialogLastDisplayedTimestamp";
    public static final String PN_CAN_DISPLAY_AGAIN = "rateDialogCanShowAgain";
    /**
     * 1000*60*60*24*5 = 432,000,000 ms, which is five days; the product fits in int before it is
     * widened to long.
     */
    public static final long RATE_DIALOG_DISPLAY_INTERVAL = 1000 * 60 * 60 * 24 * 5;
    public static final long RATE_DIALOG_DISPLAY_INTERVAL_DEBUG = 0;
    private static final String TAG = RateThisAppNowDialog.class.getSimpleName();

    private final String rateMarketMessage;
    private final RateThisAppNowView rateThisAppNowView;
    private OnDismissReasonListener onDismissReasonListener;

    public RateThisAppNowDialog(Context context, String rateMarketMessage) {
        super((RateThisAppNowView) View.inflate(context, R.layout.rate_this_app_now, null));
        this.rateMarketMessage = rateMarketMessage;
        rateThisAppNowView = (RateThisAppNowView) getDialogInterface().getDialogView();

        // Reports "not-now" for every key event but dismisses only on back. Returning true makes
        // the dialog consume all keys.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (onDismissReasonListener != null) {
                onDismissReasonListener.onDismissReason("not-now");
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
            return true;
        });
    }

    @Override
    public void show() {
        if (!canShow()) {
            Logger.debug(TAG, "Can't show Rate this app dialog. At least one of the conditions is false");
            dismiss();
            return;
        }

        if (!rateThisAppNowView.isInitialised()) {
            init();
        }

        super.show();
    }

    /**
     * Checks, in order, that a message was supplied, the device is online, a "rateAppUrl" is
     * stored, the never-again flag is unset (it defaults to true), and at least five days have
     * passed since the last "not now". A missing timestamp defaults to 0, so the interval check
     * then passes.
     */
    public boolean canShow() {
        if (rateMarketMessage == null) {
            return false;
        }

        if (!Util.isOnline(getContext())) {
            return false;
        }

        if (rateThisAppNowView.getStoreUrl() == null) {
            return false;
        }

        SharedPreferences preferences = com.ixtenix.funnetworks.util.Util.getGridSharedPreferences(getContext());
        if (!preferences.getBoolean(PN_CAN_DISPLAY_AGAIN, true)) {
            return false;
        }

        long timestamp = preferences.getLong(PN_DISPLAYED_TIMESTAMP, 0);
        long dialogDisplayInterval = RATE_DIALOG_DISPLAY_INTERVAL;
        if (System.currentTimeMillis() - timestamp < dialogDisplayInterval) {
            return false;
        }

        return true;
    }

    private void init() {
        rateThisAppNowView.init(this);
    }

    public String getRateMarketMessage() {
        return rateMarketMessage;
    }

    public RateThisAppNowView getRateThisAppView() {
        return rateThisAppNowView;
    }

    /**
     * Also passed to the view, because its buttons report their own reasons.
     */
    public void setOnDismissReasonListener(OnDismissReasonListener onDismissReasonListener) {
        this.onDismissReasonListener = onDismissReasonListener;
        rateThisAppNowView.setOnDismissReasonListener(onDismissReasonListener);
    }

    public interface OnDismissReasonListener {
        void onDismissReason(String dismissReason);
    }
}
