/*
 * Static overloads that all lead to the seven-argument create. That method builds a
 * CommonOkAlertDialog whose touches do not close it, fills in its view, then calls init. The
 * shorter forms use these defaults: no custom button text, icon id 0 and padding on.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.app.Dialog;
import android.content.Context;

public final class CommonOkDialogFactory {
    private CommonOkDialogFactory() {
        // suppress default constructor for noninstantiability
    }

    public static Dialog create(Context context, int titleRes, int messageRes, OkDialogCallback callback) {
        // A titleRes of 0 or less gives a null title, which hides the title view. messageRes is
        // always resolved, so it must be a valid string id.
        return create(
                context,
                titleRes > 0 ? context.getString(titleRes) : null,
                context.getString(messageRes),
                callback
        );
    }

    public static Dialog create(Context context, int titleRes, int messageRes, int iconRes, OkDialogCallback callback) {
        return create(
                context,
                titleRes > 0 ? context.getString(titleRes) : null,
                context.getString(messageRes),
                null,
                iconRes,
                callback
        );
    }

    public static Dialog create(Context context, String title, String message, OkDialogCallback callback) {
        return create(
                context,
                title,
                message,
                null,
                0,
                callback
        );
    }

    public static Dialog create(Context context, String title, String message, String okButtonText, int iconRes, OkDialogCallback callback) {
        return create(
                context,
                title,
                message,
                okButtonText,
                iconRes,
                callback,
                true
        );
    }

    public static Dialog create(Context context, String title, String message, String okButtonText, int iconRes, OkDialogCallback callback, boolean addPadding) {
        CommonOkAlertDialog alertDialog = new CommonOkAlertDialog(
                context,
                callback,
                false
        );

        AlertDialogView alertDialogView = alertDialog.getAlertDialogView();

        alertDialogView.setTitle(title);
        alertDialogView.setMessage(message);
        // A null okButtonText keeps the neutral button's text from the layout.
        alertDialogView.setButtonNeutralText(okButtonText);
        // An iconRes of 0 hides the icon.
        alertDialogView.setIcon(iconRes, addPadding);

        // Runs after the view is filled in, so the listeners registered by init are in place
        // before the dialog is returned.
        alertDialog.init();

        return alertDialog;
    }
}
