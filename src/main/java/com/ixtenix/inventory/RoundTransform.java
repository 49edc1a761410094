/*
 * Picasso transformation that paints the source through a clamped bitmap shader into a round
 * rectangle covering the whole image. The anti-aliased edge and everything outside the rounded
 * corners are left unpainted.
 */
package com.ixtenix.inventory;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds an image's corners by the given radius (in pixels).
 */
public class RoundTransform implements Transformation {

    private final int radius;

    public RoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Keeps the source's config and falls back to ARGB_8888 for bitmaps whose getConfig
        // returns null.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius is used for x and y, so the corners are circular; a radius of 0 draws a
        // plain copy.
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (output != source) {
            // The source is recycled once it has been copied, as Picasso expects when a different
            // bitmap is returned.
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The key carries the radius, so Picasso caches images with different roundings apart.
        return "round(" + radius + ")";
    }
}
