/*
 * Reads screen metrics, width, density-based sizes and orientation from a context. The size
 * helpers all go through getDisplayMetrics, so a null context or missing window service yields
 * zeroed metrics and zero results.
 */
package com.ixtenix.inventory.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class UiHelper {
    public static final String TAG = "UiHelper";

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Stays all zero unless a window manager is found, which callers see as width 0 and
        // density 0.
        DisplayMetrics m = new DisplayMetrics();
        if (context != null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display d = wm.getDefaultDisplay();
                d.getMetrics(m);
            }
        }
        return m;
    }

    public static int getScreenWidth(Context context) {
        int width = getDisplayMetrics(context).widthPixels;// 屏幕宽度（像素）
        return width;
    }
    public static float dp2px(Context context, int dp) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        float density = metrics.density;
        // For example 16 dp at density 2.0 gives 32.0 pixels; the result is not rounded.
        return dp * density;
    }

    public static boolean isLandscape(Context context) {
        //默认是横屏
        if (context == null) {
            return true;
        }
        boolean isLandscape;
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined, is treated as portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "landscape");
            isLandscape = true;
        } else {
            Log.i(TAG, "portrait");
            isLandscape = false;
        }
        return isLandscape;
    }
}
