package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bradedex.privacy.agreement.R;

/**
 * Tells a user who has just accepted the agreement which permissions the game asks for next;
 * its button hands the dialog to the listener.
 */
public class PermissionTipDialog extends Dialog {

    public interface OnPermissionListener {
        void onPermission(PermissionTipDialog dialog);
    }

    private OnPermissionListener onPermissionListener;

    public PermissionTipDialog(Activity activity) {
        super(activity);
        // The content must be set before findViewById below, which would otherwise find no button.
        setContentView(R.layout.jk_permission_tip_layout);
        // Like the agreement itself, the tip is left only through its button.
        setCancelable(false);
        // The button does not dismiss the dialog itself. The listener receives the dialog and
        // closes it. With no listener set, the button does nothing.
        findViewById(R.id.jk_permission_tip_ok).setOnClickListener((View v) -> {
            if (onPermissionListener != null) {
                onPermissionListener.onPermission(this);
            }
        });
    }

    public boolean isShow() {
        return isShowing();
    }

    public void setOnPermissionListener(OnPermissionListener listener) {
        this.onPermissionListener = listener;
    }
}
