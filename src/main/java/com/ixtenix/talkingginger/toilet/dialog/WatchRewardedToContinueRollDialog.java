/*
 * Asks the player to watch a rewarded video to continue. The play button calls onOk and then
 * dismisses. Close cancels the dialog, and the cancel listener turns that into onCancel. With a
 * null callback, play does nothing and close only closes.
 */
package com.ixtenix.talkingginger.toilet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixtenix.talkingfriends.gui.dialog.OkDialogCallback;
import com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsDialog;
import com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsDialogInterface;
import com.ixtenix.talkinggingerfree.R;

public class WatchRewardedToContinueRollDialog extends TalkingFriendsDialog {

    private final OkDialogCallback callback;
    private final WatchRewardedToContinueDialogView alertDialogView;

    public WatchRewardedToContinueRollDialog(Context context, OkDialogCallback callback) {
        // The layout root must be a WatchRewardedToContinueDialogView, or the casts here fail.
        super((TalkingFriendsDialogInterface) View.inflate(context, R.layout.watch_rewarded_dialog, null));
        this.alertDialogView = (WatchRewardedToContinueDialogView) getDialogInterface().getDialogView();
        this.callback = callback;
    }

    @Override
    public void show() {
        // Re-initialises after destroyView has reset the view, so the cleared listeners are wired
        // again before the dialog shows.
        if (alertDialogView == null || !alertDialogView.isInitialised()) {
            init();
        }

        super.show();
    }

    public void init() {
        alertDialogView.setOnCloseButtonListener(Dialog::cancel);
        alertDialogView.setOnPositiveButtonListener(dialog -> {
            if (callback != null) {
                callback.onOk();
                dismiss();
            }
        });

        setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.onCancel();
            }
        });

        alertDialogView.init(WatchRewardedToContinueRollDialog.this);
    }
}
