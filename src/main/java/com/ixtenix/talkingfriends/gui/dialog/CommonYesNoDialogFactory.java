/*
 * Builds yes/no dialogs in two styles. create uses the platform AlertDialog.Builder with the app's
 * yes and no strings, and createO7Dialog uses the custom CommonYesNoAlertDialog. In both, a null
 * callback is allowed and simply ignored.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.YesNoDialogCallback;

public final class CommonYesNoDialogFactory {
    private CommonYesNoDialogFactory() {
        // suppress default constructor for noninstantiability
    }

    @Deprecated
    public static Dialog create(Context context, int titleRes, int messageRes, YesNoDialogCallback callback) {
        return create(
                context,
                titleRes > 0 ? context.getString(titleRes) : null,
                context.getString(messageRes),
                callback
        );
    }

    public static Dialog create(Context context, String title, String message, YesNoDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // With a null title the builder gets no title at all.
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        builder.setPositiveButton(
                R.string.yes,
                (dialogInterface, i) -> {
                    if (callback != null) {
                        callback.onYes();
                    }
                }
        );

        builder.setNegativeButton(
                R.string.no,
                (dialogInterface, i) -> {
                    if (callback != null) {
                        callback.onNo();
                    }
                }
        );

        // Runs when the platform dialog is cancelled, for example by the back key, and not when a
        // button dismisses it.
        builder.setOnCancelListener(
                dialogInterface -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
        );

        return builder.create();
    }

    public static Dialog createO7Dialog(Context context, int titleRes, int messageRes, YesNoDialogCallback callback) {
        // The same titleRes rule as above: 0 or less gives a null title, which hides the title
        // view.
        return createO7Dialog(
                context,
                titleRes > 0 ? context.getString(titleRes) : null,
                context.getString(messageRes),
                callback
        );
    }

    public static Dialog createO7Dialog(Context context, String title, String message, YesNoDialogCallback callback) {
        CommonYesNoAlertDialog alertDialog = new CommonYesNoAlertDialog(
                context,
                callback
        );

        AlertDialogView alertDialogView = alertDialog.getAlertDialogView();

        alertDialogView.setTitle(title);
        alertDialogView.setMessage(message);

        // Called after the title and message are set, so the dialog is ready when it is returned.
        alertDialog.init();

        return alertDialog;
    }
}
