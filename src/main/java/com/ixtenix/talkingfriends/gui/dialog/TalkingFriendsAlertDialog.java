/*
 * Same lazy-initialisation pattern as PromoDialog, but with the dialog_alert layout, which must
 * inflate to an AlertDialogView. init runs on first show unless a caller runs it earlier after
 * configuring the view.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.content.Context;
import android.view.View;

import com.ixtenix.talkingfriends.R;

public class TalkingFriendsAlertDialog extends TalkingFriendsDialog {

    protected AlertDialogView alertDialogView;

    public TalkingFriendsAlertDialog(Context context) {
        super((AlertDialogView) View.inflate(context, R.layout.dialog_alert, null));
        alertDialogView = (AlertDialogView) getDialogInterface().getDialogView();
    }

    @Override
    public void show() {
        if (!alertDialogView.isInitialised()) {
            init();
        }
        super.show();
    }

    public void init() {
        alertDialogView.init(this);
    }

    public AlertDialogView getAlertDialogView() {
        return alertDialogView;
    }

}
