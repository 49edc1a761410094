/*
 * Wraps a plain Dialog holding a ProgressBar that the back key and outside taps cannot close, so
 * only dismiss ends it.
 */
package com.quanorix.android.game.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while a request runs.
 */
public class LoadingView {
    private final Dialog mDialog;

    public LoadingView(Context context) {
        mDialog = new Dialog(context);
        mDialog.setCancelable(false);
        mDialog.setContentView(new ProgressBar(context));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The isShowing check lets dismiss be called when the spinner never showed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
