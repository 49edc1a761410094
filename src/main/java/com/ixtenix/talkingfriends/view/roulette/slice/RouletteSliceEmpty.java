/*
 * Adds no fields or behaviour to RouletteSlice; each constructor only passes its arguments up, so
 * only its type tells it apart from other slices.
 */
package com.ixtenix.talkingfriends.view.roulette.slice;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A slice that wins nothing.
 */
public class RouletteSliceEmpty extends RouletteSlice {

    public RouletteSliceEmpty(Context context) {
        super(context);
    }

    public RouletteSliceEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouletteSliceEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
