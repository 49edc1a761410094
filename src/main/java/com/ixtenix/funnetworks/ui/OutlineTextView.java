/*
 * Draws each glyph twice: first as a black stroke from the view's own Layout, then as the normal
 * fill through super.onDraw on top of it. Only the part of the stroke outside the letters stays
 * visible.
 */
package com.ixtenix.funnetworks.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose letters get a dark outline drawn under the fill, for labels on busy art.
 */
public class OutlineTextView extends AppCompatTextView {
    private static final float OUTLINE_WIDTH_DP = 2f;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            // the outline first, with the text's own layout; super then draws the fill on top
            TextPaint paint = getPaint();
            // The height left for text between the extended paddings. Vertical gravity shifts the
            // layout within it: a 100 px box and a 60 px layout give an offset of 40 for bottom
            // and 20 for center.
            int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int offset = 0;
            if (vertical == Gravity.BOTTOM) {
                offset = box - layout.getHeight();
            } else if (vertical == Gravity.CENTER_VERTICAL) {
                offset = (box - layout.getHeight()) / 2;
            }
            canvas.save();
            // Repeats the shift TextView applies before drawing its layout, scroll included, so
            // the stroke lines up with the fill. A negative offset, from text taller than the box,
            // is clamped to 0.
            canvas.translate(getCompoundPaddingLeft() - getScrollX(), getExtendedPaddingTop() + Math.max(offset, 0) - getScrollY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Converts dp to pixels: 2 dp at density 3 gives a 6 px stroke, centred on the glyph
            // edge.
            paint.setStrokeWidth(OUTLINE_WIDTH_DP * getResources().getDisplayMetrics().density);
            paint.setColor(Color.BLACK);
            layout.draw(canvas);
            // The paint is the one TextView draws with, so the fill style and zero stroke width
            // are put back before super.onDraw; restore then undoes the translation.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
