package com.ixtenix.talkingfriends.view.roulette.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows a whole number as a row (or column) of digit images.
 */
public class O7CustomNumbersView extends LinearLayout {

    /**
     * Drawables of the digits, indexed by digit 0 to 9.
     */
    private int[] bitmapNumberRIDs;
    /**
     * -1 means no number has been set yet, which tells setBitmapNumberRIDs whether to redraw.
     */
    private long number = -1;

    public O7CustomNumbersView(Context context) {
        super(context);
    }

    public O7CustomNumbersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapNumberRIDs(int[] bitmapNumberRIDs) {
        this.bitmapNumberRIDs = bitmapNumberRIDs;
        // A number set before the digit drawables arrived is drawn now.
        if (number >= 0) {
            setNumber(number);
        }
    }

    /**
     * One image a digit, most significant first; a negative number is shown as 0.
     */
    public void setNumber(long number) {
        // Clamped so Long.toString never yields a '-', for which there is no digit image.
        this.number = Math.max(0, number);
        removeAllViews();
        // Without digit drawables the view stays empty, but the number is kept for
        // setBitmapNumberRIDs.
        if (bitmapNumberRIDs == null) {
            return;
        }
        String digits = Long.toString(this.number);
        for (int i = 0; i < digits.length(); i++) {
            ImageView digit = new ImageView(getContext());
            // '7' - '0' is 7, so the array needs ten entries with digit 0 first.
            digit.setImageResource(bitmapNumberRIDs[digits.charAt(i) - '0']);
            addView(digit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public long getNumber() {
        return number;
    }
}
