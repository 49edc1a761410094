/*
 * Adds visible feedback to the base touch handling. onPress sets the pressed state and, if asked,
 * a colour filter. Release and cancel both go through clear, which undoes both.
 */
package com.ixtenix.funnetworks.ui.event;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A button's touch listener: the view shows pressed while touched and, when asked, is tinted with
 * a colour (light grey by default) until the touch ends.
 */
public class ButtonOnActionTouchListener extends DefaultOnActionTouchListener {

    /**
     * When false, only the pressed state changes and no drawable is touched.
     */
    private final boolean tintOnPress;
    private final int pressedColor;

    public ButtonOnActionTouchListener() {
        this(false);
    }

    public ButtonOnActionTouchListener(boolean tintOnPress) {
        this(tintOnPress, Color.LTGRAY);
    }

    public ButtonOnActionTouchListener(boolean tintOnPress, int pressedColor) {
        this.tintOnPress = tintOnPress;
        this.pressedColor = pressedColor;
    }

    @Override
    public void onPress(View v, MotionEvent event) {
        v.setPressed(true);
        if (tintOnPress) {
            setTint(v, true);
        }
    }

    @Override
    public void onRelease(View v, MotionEvent event) {
        clear(v);
    }

    @Override
    public void onCancel(View v, MotionEvent event) {
        clear(v);
    }

    private void clear(View v) {
        v.setPressed(false);
        if (tintOnPress) {
            setTint(v, false);
        }
    }

    private void setTint(View v, boolean on) {
        // Uses an ImageView's image first, then the view's background; a view with neither gets no
        // tint.
        Drawable drawable = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
        if (drawable == null) {
            drawable = v.getBackground();
        }
        if (drawable == null) {
            return;
        }
        if (on) {
            // MULTIPLY scales each colour channel of the drawable by the given colour, so light
            // grey darkens it and white would leave it as it was.
            drawable.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
        } else {
            drawable.clearColorFilter();
        }
        // Redraws the view so the filter change shows at once.
        v.invalidate();
    }
}
