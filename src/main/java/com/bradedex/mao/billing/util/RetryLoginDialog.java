/*
 * Shows one non-cancelable retry-or-exit alert at a time through static showDialog and
 * dismissDialog, which share a single RetryLoginDialog instance. The instance wraps an AlertDialog
 * whose two buttons get their click handlers only once it is shown. The negative button routes to
 * exitGame and the positive one to retryLogin. The static wrapper dismisses the dialog before
 * forwarding exitGame, but forwards retryLogin with the dialog still open, so the caller must call
 * dismissDialog.
 */
package com.bradedex.mao.billing.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.bradedex.mao.billing.R;

public class RetryLoginDialog {

    /**
     * Built by the first showDialog after a dismissDialog. That call's Activity and listener stay
     * in use until dismissDialog clears this field.
     */
    private static RetryLoginDialog retryLoginDialog;

    public static void showDialog(Activity context, final OnRetryLoginListener listener) {
        if (context == null) {
            return;
        }
        if (retryLoginDialog == null) {
            retryLoginDialog = new RetryLoginDialog(context);
            retryLoginDialog.setOnRetryLoginListener(new OnRetryLoginListener() {
                @Override
                public void exitGame(Dialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    listener.exitGame(dialog);
                }

                @Override
                public void retryLogin(Dialog dialog) {
                    listener.retryLogin(dialog);
                }
            });
        }
        // Skips show() when the dialog is already visible, so repeated calls don't stack.
        if (retryLoginDialog != null && !retryLoginDialog.isShow()) {
            retryLoginDialog.show();
        }

    }

    public static void dismissDialog() {
        if (retryLoginDialog != null) {
            retryLoginDialog.dismiss();
        }
        // Cleared unconditionally so the next showDialog builds a fresh dialog for the new
        // Activity and listener.
        retryLoginDialog = null;
    }


    public interface OnRetryLoginListener {
        void exitGame(Dialog dialog);

        void retryLogin(Dialog dialog);
    }

    private AlertDialog mRetryDialog;
    private OnRetryLoginListener mOnRetryLoginListener;

    /**
     * With a null Activity, mRetryDialog stays null, so isShow returns false and show and dismiss
     * do nothing.
     */
    public RetryLoginDialog(Activity context) {
        if (context == null) {
            return;
        }
        mRetryDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.retry_login_title))
                .setMessage(context.getString(R.string.retry_login_message))
                .setCancelable(false)
                .setNegativeButton(context.getString(R.string.retry_login_negative), null)
                .setPositiveButton(context.getString(R.string.retry_login_positive), null).create();
        // Handlers are attached in onShow because AlertDialog creates its buttons only when shown.
        // Replacing their click listeners this way stops a press from dismissing the dialog
        // automatically.
        mRetryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button betBtn = mRetryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                betBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mOnRetryLoginListener) {
                            mOnRetryLoginListener.exitGame(mRetryDialog);
                        }
                    }
                });
                Button okBtn = mRetryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mOnRetryLoginListener) {
                            mOnRetryLoginListener.retryLogin(mRetryDialog);
                        }
                    }
                });
            }
        });

    }

    public void setOnRetryLoginListener(OnRetryLoginListener onRetryLoginListener) {
        this.mOnRetryLoginListener = onRetryLoginListener;
    }

    public boolean isShow() {
        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void show() {
        if (mRetryDialog != null) {
            mRetryDialog.show();
        }
    }

    public void dismiss() {
        if (mRetryDialog != null) {
            mRetryDialog.dismiss();
        }
    }

}
