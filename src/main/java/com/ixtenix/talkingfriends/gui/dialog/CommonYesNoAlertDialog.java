/*
 * A two-button dialog. The positive and negative buttons call onYes or onNo and then dismiss; a
 * cancel calls onCancel. No close listener is set, so init leaves the close button hidden.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.content.Context;

import com.ixtenix.talkingfriends.gui.YesNoDialogCallback;

public class CommonYesNoAlertDialog extends TalkingFriendsAlertDialog {

    private final YesNoDialogCallback callback;

    public CommonYesNoAlertDialog(Context context, YesNoDialogCallback callback) {
        super(context);

        this.callback = callback;
    }

    /**
     * Listeners are set on the view before super.init() runs.
     */
    public void init() {
        alertDialogView.setOnPositiveButtonListener(
                dialog -> {
                    if (callback != null) {
                        callback.onYes();
                    }
                    dialog.dismiss();
                }
        );

        alertDialogView.setOnNegativeButtonListener(
                dialog -> {
                    if (callback != null) {
                        callback.onNo();
                    }
                    dialog.dismiss();
                }
        );

        setOnCancelListener(
                di -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
        );

        super.init();
    }
}
