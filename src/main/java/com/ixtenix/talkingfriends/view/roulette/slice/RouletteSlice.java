package com.ixtenix.talkingfriends.view.roulette.slice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One slice of the reward wheel. The slice view is laid out off screen and drawn once into
 * sliceBitmap, which the wheel then draws rotated into place.
 */
public class RouletteSlice extends RelativeLayout {

    /**
     * The drawable the slice is drawn from; 0 until set.
     */
    private int sliceBitmapRID;
    /**
     * Null until drawn. The wheel skips a slice whose bitmap is null, which leaves a gap in the
     * wheel.
     */
    private Bitmap sliceBitmap;

    public RouletteSlice(Context context) {
        super(context);
    }

    public RouletteSlice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouletteSlice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getSliceBitmapRID() {
        return sliceBitmapRID;
    }

    /**
     * An id of 0 means no drawable has been set.
     */
    public void setSliceBitmapRID(int sliceBitmapRID) {
        this.sliceBitmapRID = sliceBitmapRID;
    }

    public Bitmap getSliceBitmap() {
        return sliceBitmap;
    }

    public void setSliceBitmap(Bitmap sliceBitmap) {
        this.sliceBitmap = sliceBitmap;
    }

    @Override
    public String toString() {
        // Subclasses append their own fields to this text.
        return getClass().getSimpleName() + ": sliceBitmapRID = " + sliceBitmapRID;
    }
}
