package com.ixtenix.funnetworks.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.ixtenix.funnetworks.util.Util;

/**
 * A dialog that keeps the game's immersive full screen: the window is shown not focusable, the
 * system bars are hidden on it, and only then does it take focus, so the bars do not flash.
 */
public class ImmersiveDialog extends Dialog {

    public ImmersiveDialog(Context context) {
        super(context);
    }

    public ImmersiveDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // Without a window there is nothing to set flags on, so the dialog is shown plainly.
        if (getWindow() == null) {
            super.show();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        Util.enableImmersiveMode(getWindow().getDecorView());
        // Focus is given back only after immersive mode is set on the decor view, so the dialog
        // still takes input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
