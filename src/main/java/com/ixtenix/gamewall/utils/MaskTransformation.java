/*
 * Picasso transformation that cuts an image to a mask's shape. It draws the mask drawable onto a
 * new ARGB bitmap the size of the source. It then draws the source with SRC_IN, so only pixels
 * where the mask has alpha survive, scaled by that alpha.
 */
package com.ixtenix.gamewall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.squareup.picasso.Transformation;

/** Cuts an icon to the shape of a mask drawable (what the mask covers stays). */
public class MaskTransformation implements Transformation {

    private final Context context;
    private final int maskId;

    public MaskTransformation(Context context, int maskId) {
        // The application context is kept so a cached transformation does not hold an activity.
        this.context = context.getApplicationContext();
        this.maskId = maskId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable mask = AppCompatResources.getDrawable(context, maskId);
        // If the mask cannot be loaded, the canvas stays fully transparent and SRC_IN leaves the
        // whole result transparent.
        if (mask != null) {
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        // Picasso expects the source to be recycled when transform returns a different bitmap.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key carries the mask id, so Picasso caches images cut with different masks apart.
        return "mask-" + maskId;
    }
}
