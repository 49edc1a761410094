/*
 * Rescales an activity's display metrics so that the screen's pixel width always equals 360 dp. A
 * text-scale ratio is captured once and kept current, so the user's font size setting still
 * applies. The first call records the real density and scaled density before any of them are
 * overwritten. It also registers a callback that refreshes the scaled density when the
 * configuration changes. Each call then writes the same density, scaled density and densityDpi
 * into both the application's and the activity's DisplayMetrics.
 */
package com.quanorix.android.game.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenAdpt {

    /**
     * Design width in dp that the full pixel width of the screen is mapped to.
     */
    private static final float width = 360;
    /**
     * Zero means not yet captured. It holds the device's original density, so later calls never
     * read back a value this class already wrote.
     */
    private static float textDensity = 0;
    private static float textScaledDensity = 0;

    public static void setCustomDensity(Activity activity) {
        final Application application = activity.getApplication();

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        final DisplayMetrics applicationDisplayMetrics = application.getResources().getDisplayMetrics();

        // On the first call only, the original values are recorded and the callback is registered;
        // this avoids stacking one callback per activity. The check runs before any metrics are
        // changed, so the captured values are the real ones.
        if (textDensity == 0) {
            textDensity = applicationDisplayMetrics.density;
            textScaledDensity = applicationDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Runs on any configuration change with a positive font scale. The new
                    // scaledDensity is used by the next setCustomDensity call.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        textScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        // For example, 1080 px / 360 = 3.0, so 1 dp becomes 3 px.
        float targetDensity = applicationDisplayMetrics.widthPixels / width;
        // Keeps the user's font scale. With an original density of 2.75 and a scaled density of
        // 3.025 (scale 1.1), a target density of 3.0 gives 3.3.
        float targetScaledDensity = targetDensity
                * (textScaledDensity / textDensity);//字体缩放倍数
        // 160 is the baseline dpi for density 1.0, so a density of 3.0 gives 480.
        int targetDensityDpi = (int) (160 * targetDensity);//dpi
        applicationDisplayMetrics.density = targetDensity;
        applicationDisplayMetrics.scaledDensity = targetScaledDensity;
        applicationDisplayMetrics.densityDpi = targetDensityDpi;

        // The activity's metrics are written as well, because its resources keep their own
        // DisplayMetrics.
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

}
