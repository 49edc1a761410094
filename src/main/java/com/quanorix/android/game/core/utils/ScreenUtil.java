/*
 * Static screen helpers for Android. They convert between dp, px and sp, read screen size,
 * orientation and full-screen state, find the heights of the system bars, detect soft navigation
 * keys, capture a window as a bitmap and get the physical screen size. Most methods read the
 * application context's DisplayMetrics, so they return whatever density
 * ScreenAdpt.setCustomDensity has written there. The status bar height, navigation bar height and
 * soft-key flag are cached in static fields on first success. For the two heights, a cached 0
 * means "unknown", so a failed lookup is retried on the next call.
 */
package com.quanorix.android.game.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;

import java.lang.reflect.Field;

public class ScreenUtil {

    /**
     * Stays 0 after a failed lookup, so the lookup is tried again on each call.
     */
    private static int mStatusBarHeight = 0;
    private static boolean mHasSoftwareKeys = false;
    /**
     * Set only after innerHasSoftKeys finishes, so an early return or an exception leaves the
     * check to run again next time.
     */
    private static boolean mHasSoftwareKeysCached = false;
    private static int mNavigationBarHeight = 0;

    /**
     * 获取屏幕密度
     * @param context
     * @return
     */
    public static float density(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕密度
     * @param context
     * @return
     */
    public static int densityDpi(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * dip 转 px
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, int dipValue) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // densityDpi/160 is the scale, and +0.5 then truncation rounds non-negative results: 10 dp
        // at 480 dpi gives 30.5, which becomes 30.
        return (int)(dipValue * (metrics.densityDpi / 160.0F) + 0.5F);
    }

    /**
     * px 转 dip
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, int pxValue) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // Inverse of dip2px with the same rounding: 45 px at 480 dpi gives 15.5, which becomes 15.
        return (int)(pxValue / (metrics.densityDpi / 160.0F) + 0.5F);
    }

    /**
     * px 转 sp
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, float pxValue) {
        // Unlike the other conversions, this reads the given context's own resources, and
        // scaledDensity includes the font scale: 33 px at a scaled density of 3.3 gives 10.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int heightPixels(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int widthPixels(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕较小的值
     * @param context
     * @return
     */
    public static int min(Context context) {
        // Follows the current orientation, so the shorter side is returned whichever way the
        // device is turned.
        return Math.min(widthPixels(context), heightPixels(context));
    }

    /**
     * 获取屏幕较大的值
     * @param context
     * @return
     */
    public static int max(Context context) {
        return Math.max(widthPixels(context), heightPixels(context));
    }

    /**
     * 使用代码的方式获取屏幕状态（横屏或竖屏）
     * @param context
     * @return
     * 返回值
     * true：横屏
     * false：竖屏
     */
    public static boolean isOrientationLandscape(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm =new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A square display counts as landscape.
        if (screenHeight > screenWidth){
            return false;  //竖屏
        }else {
            return true;  //横屏
        }
    }

    /**
     * 当前操作的Activity是否为全屏模式
     * @param activity
     * @return
     */
    public static boolean isActivityFullScreen(Activity activity) {
        // Only the FLAG_FULLSCREEN bit of the window flags is tested.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 获取手机的statusBar的高度
     *
     * @return int
     */
    public static int statusBarHeight(Context context) {
        if (mStatusBarHeight == 0) {
            try {
                // Reads the system's internal status_bar_height dimension id by reflection and
                // turns it into pixels with this context's resources. If any step throws, the
                // trace is printed and 0 is returned.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                mStatusBarHeight = context.getResources().getDimensionPixelOffset(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mStatusBarHeight;
    }

    /**
     * 获取当前手机是否有虚拟按键(全面屏)
     *
     * @return boolean
     */
    public static boolean hasSoftKeys(Context context) {
        // Any exception from the check is reported as false and is not cached.
        try {
            return innerHasSoftKeys(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 获取虚拟菜单的高度(状态栏下面的按钮栏)
     *
     * @return int
     */
    public static int navigationBarHeight(Context context) {
        if (mNavigationBarHeight == 0) {
            try {
                Resources resources = context.getResources();
                // getIdentifier returns 0 when the dimension is missing. getDimensionPixelSize
                // then throws, the catch leaves the height at 0, and the next call looks it up
                // again. The value is the configured bar height, whether or not a bar is currently
                // shown.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                mNavigationBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNavigationBarHeight;
    }

    private static WindowManager getWindowManager(Context context) {
        WindowManager windowManager = null;
        try {
            // Prefers the activity's own window manager and falls back to the context's system
            // service for other contexts, or when the activity call fails.
            if (context instanceof Activity) {
                windowManager = ((Activity) context).getWindowManager();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

    /**
     * 获取当前手机是否有虚拟按键(全面屏)
     * @param context
     * @return
     */
    private static boolean innerHasSoftKeys(Context context) {
        if (!mHasSoftwareKeysCached) {
            // From API 17, the real display size, which includes system decorations, is compared
            // with the app's display area. For example, a real height of 2340 against an app
            // height of 2214 means space is taken by on-screen keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager windowManager = getWindowManager(context);
                if (windowManager == null) {
                    // A missing window manager returns false without caching, so the check is
                    // tried again later.
                    return false;
                }
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                int realHeight = metrics.heightPixels;
                int realWidth = metrics.widthPixels;
                metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int displayHeight = metrics.heightPixels;
                int displayWidth = metrics.widthPixels;
                mHasSoftwareKeys = (realWidth > displayWidth) || (realHeight > displayHeight);
                mHasSoftwareKeysCached = true;
            } else {
                // Before API 17, a device with neither a permanent menu key nor a back key is
                // taken to use on-screen keys.
                boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                mHasSoftwareKeys = !hasMenuKey && !hasBackKey;
                mHasSoftwareKeysCached = true;
            }
        }
        return mHasSoftwareKeys;
    }

    /**
     * 截屏特定Activity的View
     *
     * @param activity Activity
     * @return android.graphics.Bitmap
     */
    public static Bitmap captureActivity(Activity activity) {
        if (activity != null) {
            View windowView = activity.getWindow().getDecorView();
            // The drawing cache is built on the window's root view to get a bitmap of the whole
            // window.
            windowView.setDrawingCacheEnabled(true);
            windowView.buildDrawingCache();

            // The cache is copied before it is turned off, because turning it off releases the
            // cached bitmap while the returned copy stays valid.
            Bitmap bitmap = Bitmap.createBitmap(windowView.getDrawingCache());
            windowView.setDrawingCacheEnabled(false);

            return bitmap;
        }

        return null;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {

        // Uses the application context held by ApplicationContextHelper, so no context argument is
        // needed.
        WindowManager wm = (WindowManager) ApplicationContextHelper.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // Without a window manager, it falls back to the resources' width, which is the app area
        // rather than the physical screen.
        if (wm == null) {
            Resources res = ApplicationContextHelper.getInstance().getApplicationContext().getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            return metrics.widthPixels;
        }

        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealSize includes system bars, so this can be larger than widthPixels(context);
            // getSize before API 17 gives the app area only.
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        // The x value follows the current orientation, so it is not always the shorter side.
        return outSize.x;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        // Same steps as getScreenWidth, using the y value: the physical height on API 17 and
        // later, and the app area's height otherwise.
        WindowManager wm = (WindowManager) ApplicationContextHelper.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            Resources res = ApplicationContextHelper.getInstance().getApplicationContext().getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            return metrics.heightPixels;
        }
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }
}
