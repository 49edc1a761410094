package com.ixtenix.gamewall.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** A spinner over the wall while an offer's link is being resolved; it cannot be cancelled. */
public class GWDialogSpinner extends Dialog {

    public GWDialogSpinner(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        // The window is checked because a dialog may have none. The transparent background leaves
        // only the spinner over the wall.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
