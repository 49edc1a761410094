package com.ixtenix.funnetworks.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps at their own pixel size (no density scaling), or scaled down by a power of two
 * to about a wanted size.
 */
public final class UnscaledBitmapLoader {

    public enum ScreenDPI {
        DENSITY_LDPI(120), DENSITY_MDPI(160), DENSITY_HDPI(240), DENSITY_XHDPI(320), DENSITY_XXHDPI(480);

        private final int density;

        ScreenDPI(int density) {
            this.density = density;
        }

        public int getDensity() {
            return density;
        }
    }

    private UnscaledBitmapLoader() {
    }

    public static BitmapFactory.Options getStandardOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With density scaling off, a 100 px wide image decodes 100 px wide on any screen.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /** Options that scale art made for the given density to the device's density. */
    public static BitmapFactory.Options getStandardOptionsScaledForDPI(ScreenDPI dpi, Resources resources) {
        BitmapFactory.Options options = getStandardOptions();
        // Scales from inDensity to the device density, e.g. MDPI art (160) on a 320 dpi screen is
        // doubled.
        options.inScaled = true;
        options.inDensity = dpi.getDensity();
        options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
        return options;
    }

    /** The size of a drawable resource, read without decoding its pixels. */
    public static BitmapFactory.Options getBitmapSize(Resources resources, int resId) {
        BitmapFactory.Options options = getStandardOptions();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        return options;
    }

    /** The size of an image asset, read without decoding its pixels. */
    public static BitmapFactory.Options getBitmapAssetSize(AssetManager assets, String path) {
        BitmapFactory.Options options = getStandardOptions();
        options.inJustDecodeBounds = true;
        try (InputStream in = assets.open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // -1 sizes mark an asset that could not be opened, as BitmapFactory also gives for one
            // it cannot decode.
            options.outWidth = -1;
            options.outHeight = -1;
        }
        return options;
    }

    public static Bitmap decodeByteArray(byte[] data) {
        // data must not be null. Data that does not decode gives null.
        return BitmapFactory.decodeByteArray(data, 0, data.length, getStandardOptions());
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = getStandardOptions();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size. The second pass decodes with the sample size worked
        // out from it.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the stream scaled down by a power of two to about width x height when the stream can
     * be read twice (mark/reset), else at full size; null when it cannot be decoded.
     */
    public static Bitmap decodeStream(InputStream in, Rect padding, int width, int height) {
        BitmapFactory.Options options = getStandardOptions();
        if (in.markSupported()) {
            try {
                // No limit is set, so reset still works however much the bounds pass reads.
                in.mark(Integer.MAX_VALUE);
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, padding, options);
                in.reset();
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            } catch (IOException e) {
                return null;
            } finally {
                // Cleared on every path, so the final decode returns pixels.
                options.inJustDecodeBounds = false;
            }
        }
        // Without mark support the stream cannot be rewound after a bounds pass, so it is decoded
        // at full size.
        return BitmapFactory.decodeStream(in, padding, options);
    }

    /**
     * Largest power of two that keeps both sides at or above the wanted size. E.g. 4000x3000 for
     * 1000x700 gives 4 (1000x750). A wanted size of 0 or less, or an unknown source size of -1,
     * gives 1.
     */
    static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
