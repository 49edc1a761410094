/*
 * Provides a text view that always reports itself as focused, so a marquee ellipsize set on it
 * keeps scrolling even when the view never holds real input focus.
 */
package com.ixtenix.inventory;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeText extends androidx.appcompat.widget.AppCompatTextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context ,AttributeSet attrs) {
        super(context,attrs);
    }

    public MarqueeText(Context context , AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }
    @Override
    public boolean isFocused() {
        return true;
    }
}
