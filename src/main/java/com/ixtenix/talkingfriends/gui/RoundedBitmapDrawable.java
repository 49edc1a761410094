/*
 * Draws its bitmap stretched to the bounds and clipped to a rounded rectangle, using a clamped
 * BitmapShader scaled by a matrix; with no positive radius it falls back to BitmapDrawable's plain
 * drawing. The two setters pick the radius mode, and the percent mode wins whenever its value is
 * not negative. destroyDrawable recycles the bitmap, after which draw returns at once.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * A bitmap drawn with rounded corners. The radius is given in pixels, or as a share of the
 * drawable's smaller side (in percent of the smallest width).
 */
public class RoundedBitmapDrawable extends BitmapDrawable {

    private final RectF bounds = new RectF();
    private float cornerRadius;
    /**
     * -1 marks the pixel mode; any value of 0 or more switches draw to the percent mode.
     */
    private float cornerRadiusInSWPercent = -1f;

    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public RoundedBitmapDrawable(Resources res, InputStream is) {
        super(res, is);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Resets the percent so that this pixel radius is the one used.
        this.cornerRadiusInSWPercent = -1f;
        invalidateSelf();
    }

    /** percent is a fraction of the smaller side, e.g. 0.05 for 5 %. */
    public void setCornerRadiusInSWPercent(float percent) {
        this.cornerRadiusInSWPercent = percent;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Rect b = getBounds();
        bounds.set(b);
        // Example: bounds of 200x100 with a percent of 0.05 give 100 * 0.05 = 5 px.
        float radius = cornerRadiusInSWPercent >= 0
                ? Math.min(b.width(), b.height()) * cornerRadiusInSWPercent : cornerRadius;
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // FILL stretches the whole bitmap onto the bounds without keeping its aspect ratio.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds,
                android.graphics.Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        getPaint().setShader(shader);
        canvas.drawRoundRect(bounds, radius, radius, getPaint());
        // The shader is cleared so the shared paint is left as the plain drawing path expects it.
        getPaint().setShader(null);
    }

    /** Frees the bitmap; the drawable draws nothing afterwards. */
    public void destroyDrawable() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
