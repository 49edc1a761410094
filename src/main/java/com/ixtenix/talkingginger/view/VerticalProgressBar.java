/*
 * Draws a vertical progress bar that fills from the bottom: onDraw copies part of a progress
 * bitmap from a computed top down to bottomSpacing above the view's bottom, then draws an
 * ending-line bitmap just above that edge. The three-argument setVisibility must run before
 * anything shows, since it decodes the bitmaps onDraw needs. setCompleted, setMax and setMin set
 * the fill fraction and request a redraw; close drops the bitmaps.
 */
package com.ixtenix.talkingginger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.talkinggingerfree.R;

public class VerticalProgressBar extends ImageView {
    private Bitmap mask;
    private Bitmap endingLineTopSpacing;
    private Bitmap bottomLineBottomSpacing;
    private Bitmap progressBar;
    private Bitmap progressBarTmp;

    private Rect src;
    private Rect dst;

    private float completedFactor;
    private int bottomSpacing;
    private Paint paint;
    private Canvas secondCanvas;

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(Context context) {
        super(context);
    }

    public void setVisibility(int visibility, int progressID, int endingLineID) {
        super.setVisibility(visibility);

        if (mask == null) {
            mask = BitmapFactory.decodeResource(getResources(), R.drawable.tpb_mask);
        }
        // Decoded only once, so ending-line or progress ids passed on later calls are ignored.
        if (endingLineTopSpacing == null) {
            endingLineTopSpacing = BitmapFactory.decodeResource(getResources(), endingLineID);
            bottomLineBottomSpacing = BitmapFactory.decodeResource(getResources(), R.drawable.tpb_ending_line_bottom_spacing);
            // Only this bitmap's height is kept, as the gap below the bar; the bitmap is dropped
            // right away.
            bottomSpacing = bottomLineBottomSpacing.getHeight();
            bottomLineBottomSpacing = null;
            Bitmap.Config bitmapConfig = endingLineTopSpacing.getConfig();
            if (endingLineTopSpacing.getConfig() == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // Bitmap.copy needs a config, hence the ARGB_8888 fallback; the mutable copy is what
            // secondCanvas paints into.
            progressBarTmp = endingLineTopSpacing.copy(bitmapConfig, true);
            progressBar = BitmapFactory.decodeResource(getResources(), progressID);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask == null || endingLineTopSpacing == null) {
            return;
        }
        // Built on first draw, when getWidth and getHeight are known; close resets src so they are
        // rebuilt.
        if (src == null) {
            src = new Rect();
            src.left = 0;
            src.right = getWidth();
            src.bottom = getHeight() - bottomSpacing;
            dst = new Rect();
            dst.left = 0;
            dst.right = getWidth();
            dst.bottom = src.bottom;
            secondCanvas = new Canvas(progressBarTmp);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }

        int endingLineHeight = endingLineTopSpacing.getHeight();

        src.top = endingLineHeight + (int) ((getHeight() - bottomSpacing - endingLineHeight) * (1.0f - completedFactor));
        dst.top = src.top;

        canvas.drawBitmap(progressBar, src, dst, null);

        if (completedFactor > 0.99f) {
            return;
        }
        // Below 10% or above 90% the ending line is combined with the mask through DST_IN, the
        // mask shifted up by the fill distance, so only pixels where the mask is opaque remain;
        // otherwise it is drawn plain.
        if (completedFactor < 0.1f || completedFactor > 0.9f) {
            secondCanvas.drawBitmap(endingLineTopSpacing, 0.0f, 0.0f, null);
            secondCanvas.drawBitmap(mask, 0.0f, -(src.top - endingLineHeight), paint);
            canvas.drawBitmap(progressBarTmp, 0.0f, dst.top - endingLineTopSpacing.getHeight(), null);
        } else {
            canvas.drawBitmap(endingLineTopSpacing, 0.0f, dst.top - endingLineTopSpacing.getHeight(), null);
        }
    }

    public void setCompleted(int value) {
        if(value > 100)
            value = 100;
        if(value < 0)
            value = 0;

        completedFactor = value / 100.0f;
        invalidate();
    }

    public void setMax() {
        completedFactor = 1.0f;
        invalidate();
    }

    public void setMin() {
        completedFactor = 0.0f;
        invalidate();
    }

    public void close() {
        setVisibility(View.GONE);
        endingLineTopSpacing = null;
        bottomLineBottomSpacing = null;
        progressBar = null;
        mask = null;
        src = null;
    }
}
