/*
 * Reports screen and creative sizes from the default display of the window service. Dip sizes come
 * from the display metrics, dividing pixels by density. Pixel sizes come from the display's point
 * size, using the real size on KitKat and later. The banner size is fixed, and density values come
 * straight from the same metrics.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.creative;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class CreativeSizesUtils {

    public CreativeSize getFullScreenDipSize(final Context context) {
        final int w = getScreenWidthDip(context);
        final int h = getScreenHeightDip(context);

        return new CreativeSize(w, h);
    }

    public CreativeSize getFullScreenPxSize(final Context context) {
        final int w = getScreenWidthPx(context);
        final int h = getScreenHeightPx(context);

        return new CreativeSize(w, h);
    }

    public CreativeSize getBannerDipSize(final Context context) {
        // Fixed 320x50 dip regardless of device; the context is not read.
        return new CreativeSize(320, 50);
    }

    private int getScreenWidthDip(final Context context) {
        final DisplayMetrics metrics = getDisplayMetrics(context);

        // The float result is truncated: a 1080 px wide screen at density 2.625 gives 411.43,
        // returned as 411.
        return (int) (metrics.widthPixels / metrics.density);
    }

    private int getScreenWidthPx(final Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        final Point size = new Point();
        // From KitKat on, getRealSize includes system decoration areas such as a navigation bar,
        // while getMetrics reports the app-usable area. The px and dip sizes can therefore
        // describe different areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);

        } else {
            display.getSize(size);
        }
        return size.x;
    }

    private int getScreenHeightDip(final Context context) {
        final DisplayMetrics metrics = getDisplayMetrics(context);

        return (int) (metrics.heightPixels / metrics.density);
    }

    private int getScreenHeightPx(final Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);

        } else {
            display.getSize(size);
        }
        // Same branch as the width lookup, returning the vertical component.
        return size.y;
    }

    public int getDensityDpi(final Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    public int getPixelPerLinearInch(final Context context) {
        // xdpi is the physical horizontal pixels per inch as a float; the cast truncates, so
        // 403.41 becomes 403.
        return (int) getDisplayMetrics(context).xdpi;
    }

    /**
     * A fresh metrics object is filled on each call, so the values follow the current orientation.
     */
    private DisplayMetrics getDisplayMetrics(final Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics;
    }

}
