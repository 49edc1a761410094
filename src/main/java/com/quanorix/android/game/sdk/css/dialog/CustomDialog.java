/*
 * Builds an android Dialog from the jk_css_dialog_custom layout and changes its text, button and
 * close icon through setters that return this, so calls chain before show. Each click dismisses
 * the dialog first and then reports onNext or onClose to the listener, if one is set.
 */
package com.quanorix.android.game.sdk.css.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorix.android.game.sdk.css.R;

/**
 * A message with one action button and a close icon, built by chained setters.
 */
public class CustomDialog {

    public interface OnCustomDialogClickListener {
        void onNext();

        void onClose();
    }

    private final Dialog mDialog;
    private final TextView mTvContent;
    private final Button mBtnAction;
    private final ImageView mIvClose;
    private OnCustomDialogClickListener mListener;

    public CustomDialog(Activity activity) {
        mDialog = new Dialog(activity);
        // The content view must be set before the lookups below, because they search the dialog's
        // own view tree.
        mDialog.setContentView(R.layout.jk_css_dialog_custom);
        mTvContent = mDialog.findViewById(R.id.jk_css_tv_dialog_content);
        mBtnAction = mDialog.findViewById(R.id.jk_css_btn_dialog_action);
        mIvClose = mDialog.findViewById(R.id.jk_css_iv_dialog_close);
        // The listener is read at click time, not captured here, so it may be set after
        // construction or left null, in which case the click only closes the dialog.
        mBtnAction.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onNext();
            }
        });
        mIvClose.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onClose();
            }
        });
    }

    public CustomDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    public CustomDialog setActionBtnText(String text) {
        mBtnAction.setText(text);
        return this;
    }

    public CustomDialog showCloseIcon(boolean show) {
        // GONE rather than INVISIBLE, so the hidden icon takes no room in the layout.
        mIvClose.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomDialog setCustomDialogListener(OnCustomDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
