/*
 * Draws outlined text by pairing this view with a second text view, built from the same
 * attributes, whose paint strokes glyph edges instead of filling them. Layout params, measure and
 * layout are forwarded so both views share size and bounds. The outline copy's text is synced
 * before measuring and before drawing, and each draw paints the stroke first with the normal fill
 * on top.
 */
package com.ixtenix.inventory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.bradedex.mao.inventory.R;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Never added to a view hierarchy; it is only measured, laid out and drawn by hand from this
     * view's callbacks.
     */
    private AppCompatTextView outlineTextView;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new AppCompatTextView(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        int strokeColorRes = a.getColor(R.styleable.StrokeTextView_stroke_color, getResources().getColor(
                R.color.stroke_text_core));
        // Width defaults to 2 pixels when the attribute is absent, since getDimension returns
        // pixels.
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_stroke_width, 2);
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(strokeColorRes);
        // Gravity is copied once here, so a later setGravity on this view does not reach the
        // outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence currentText = outlineTextView.getText();
        // A redraw is queued only when the text actually changed, so the outline catches up with
        // new text.
        if (currentText == null || !currentText.equals(this.getText())) {
            outlineTextView.setText(this.getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence currentText = outlineTextView.getText();
        if (currentText == null || !currentText.equals(this.getText())) {
            outlineTextView.setText(this.getText());
        }
        // Stroke first, fill second: reversing the order would paint the outline over the filled
        // glyphs.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
