/*
 * Builds the renderer's close button as a plain TextView and pins it to the top-right (end) corner
 * of a FrameLayout container.
 */
package com.ixtenix.inventory.renderer.view.closeable;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The renderer's close control: an "X" in the top right corner of the view stack's container.
 */
public final class CloseControl {

    private CloseControl() {
    }

    /**
     * Sets the text, a half-transparent black background and the click callback, adds the control
     * to the container, and returns it so the caller can later hide, show or remove it. The
     * padding is in pixels and the text size in scaled pixels.
     */
    public static TextView addTo(FrameLayout container, View.OnClickListener onClose) {
        TextView closeControl = new TextView(container.getContext());
        closeControl.setText("X");
        closeControl.setTextColor(Color.WHITE);
        closeControl.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        closeControl.setTextSize(20);
        closeControl.setPadding(24, 12, 24, 12);
        closeControl.setContentDescription("close");
        closeControl.setOnClickListener(onClose);
        container.addView(closeControl, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return closeControl;
    }
}
