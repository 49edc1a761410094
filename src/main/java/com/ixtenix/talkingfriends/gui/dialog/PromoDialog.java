/*
 * Hosts the dialog_promo layout, which must inflate to an AlertDialogView for the casts to
 * succeed, inside a TalkingFriendsDialog. The view is initialised on first show unless init was
 * called earlier, so callers can configure getAlertDialogView before either.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.content.Context;
import android.view.View;

import com.ixtenix.talkingfriends.R;

public class PromoDialog extends TalkingFriendsDialog {

    protected AlertDialogView alertDialogView;

    public PromoDialog(Context context) {
        super((AlertDialogView) View.inflate(context, R.layout.dialog_promo, null));
        alertDialogView = (AlertDialogView) getDialogInterface().getDialogView();
    }

    @Override
    public void show() {
        if(!alertDialogView.isInitialised()) {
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
