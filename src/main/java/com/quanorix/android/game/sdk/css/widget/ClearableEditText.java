/*
 * Takes the end drawable given in the layout as a clear icon and shows it only while the field has
 * text. A text watcher updates it on each edit. A tap that ends over the icon empties the field
 * and consumes the event. The icon is captured once in init, so a drawable set later is not used
 * as the clear icon.
 */
package com.quanorix.android.game.sdk.css.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text whose end drawable (set in the layout) shows while there is text and clears it
 * when tapped.
 */
public class ClearableEditText extends AppCompatEditText {
    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Drawable mClearDrawable;

    private void init() {
        // Index 2 is the end slot. The drawable is kept here because updateClearIcon removes it
        // from the view while the text is empty.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        // Only the end slot changes; the start, top and bottom drawables are put back as they
        // were.
        setCompoundDrawablesRelative(d[0], d[1], length() > 0 ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The field clears only when the finger lifts while there is text, and only inside the
        // icon's width next to the right padding. For example, with width 600, right padding 20
        // and a 48 px icon, any x above 532 clears. Clearing fires onTextChanged, which hides the
        // icon.
        if (event.getAction() == MotionEvent.ACTION_UP && mClearDrawable != null && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
            setText("");
            // Returning true without calling super keeps the normal cursor and focus handling out
            // of that tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
