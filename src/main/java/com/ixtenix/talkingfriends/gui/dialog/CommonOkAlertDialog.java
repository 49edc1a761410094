/*
 * A one-button dialog. The neutral button calls onOk and then dismisses; the close button cancels,
 * which reaches onCancel through the cancel listener. When enabled, any unconsumed touch also
 * cancels.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

public class CommonOkAlertDialog extends TalkingFriendsAlertDialog {

    private final OkDialogCallback callback;
    private final boolean anythingClosesIt;

    public CommonOkAlertDialog(Context context, OkDialogCallback callback, boolean anythingClosesIt) {
        super(context);

        this.callback = callback;
        this.anythingClosesIt = anythingClosesIt;
    }

    /**
     * Registers the listeners on the view before super.init() runs.
     */
    public void init() {
        alertDialogView.setOnNeutralButtonListener(
                dialog -> {
                    if (callback != null) {
                        callback.onOk();
                    }
                    dialog.dismiss();
                }
        );

        alertDialogView.setOnCloseButtonListener(
                Dialog::cancel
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!anythingClosesIt) {
            return super.onTouchEvent(event);
        }

        // With anythingClosesIt set, every touch that reaches the dialog's onTouchEvent cancels it
        // and is reported as consumed.
        cancel();
        return true;
    }
}
