package com.ixtenix.talkingfriends.view.roulette.slice;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A slice worth a value whose picture comes whole from a drawable (RouletteConfig's value to slice
 * map).
 */
public class RouletteValueSlice extends RouletteSlice {

    /**
     * 0 until set. RouletteView shows it in the win popup through showCurrencyText.
     */
    private int value;

    public RouletteValueSlice(Context context) {
        super(context);
    }

    public RouletteValueSlice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouletteValueSlice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString() + ", value = " + value;
    }
}
