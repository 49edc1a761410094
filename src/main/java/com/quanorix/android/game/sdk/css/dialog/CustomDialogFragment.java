/*
 * Shows the jk_css_dialog_custom layout as a fragment dialog, so it can be shown with
 * showAllowingStateLoss. Content and button text are kept in fields and copied into the views only
 * when onCreateView builds them. Clicks go straight to the listener.
 */
package com.quanorix.android.game.sdk.css.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanorix.android.game.core.base.BaseDialogFragment;
import com.quanorix.android.game.sdk.css.R;

/**
 * A message with one action button and a close icon; the listener decides what each does.
 */
public class CustomDialogFragment extends BaseDialogFragment {

    public interface OnCustomDialogListener {
        void onClose();

        void onAction();
    }

    private String mContent;
    private String mActionBtnText;
    private OnCustomDialogListener mListener;

    /**
     * These values are read only in onCreateView, so set them before the fragment is shown;
     * calling them later does not change a view that already exists.
     */
    public void setContent(String content) {
        mContent = content;
    }

    public void setActionBtnText(String text) {
        mActionBtnText = text;
    }

    public void setCustomDialogListener(OnCustomDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jk_css_dialog_custom, container, false);
        ((TextView) view.findViewById(R.id.jk_css_tv_dialog_content)).setText(mContent);
        Button action = view.findViewById(R.id.jk_css_btn_dialog_action);
        action.setText(mActionBtnText);
        // Unlike CustomDialog, neither click dismisses anything. The listener has to do that, and
        // without a listener both clicks do nothing.
        action.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAction();
            }
        });
        view.findViewById(R.id.jk_css_iv_dialog_close).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
        return view;
    }
}
