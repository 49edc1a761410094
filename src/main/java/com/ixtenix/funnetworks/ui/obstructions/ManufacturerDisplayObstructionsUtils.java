/*
 * Works out where a screen notch sits by asking vendor-specific system APIs, system properties or
 * resources, with fixed sizes as a fallback for some vendors. The public entry point first checks
 * with an is…Enabled probe that the device reports a notch, then runs the matching
 * get…DisplayObstruction helper. Each helper produces a notch width and height, and
 * calculateCoordinate turns them into a pixel rectangle centred on the screen edge that matches
 * the orientation. Every failure path logs and yields null instead of throwing, so callers must
 * treat null as "no obstruction data from this source".
 */
package com.ixtenix.funnetworks.ui.obstructions;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.ixtenix.felis.core.config.domain.DisplayObstructionArea;
import com.ixtenix.felis.core.config.domain.DisplayObstructionOrientation;
import com.ixtenix.felis.core.config.domain.DisplayObstructions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.ScreenUtils;
import com.ixtenix.funnetworks.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManufacturerDisplayObstructionsUtils {

    private static final String TAG = ManufacturerDisplayObstructionsUtils.class.getSimpleName();

    /**
     * Matched against the manufacturer string with an exact, case-sensitive switch, so the mixed
     * case of these values matters; HONOR and HUAWEI share one branch in both switches.
     */
    private static final String HONOR = "HONOR";
    private static final String HUAWEI = "HUAWEI";
    private static final String VIVO = "vivo";
    private static final String OPPO = "OPPO";
    private static final String XIAOMI = "Xiaomi";
    private static final String SMARTISAN = "smartisan";

    /**
     * These sizes are in dp; getVivoDisplayObstruction converts them to pixels with the activity's
     * display metrics before use.
     */
    private static final int VIVO_NOTCH_WIDTH = 100;
    private static final int VIVO_NOTCH_HEIGHT = 27;

    /**
     * Unlike the vivo sizes, these are passed to calculateCoordinate unconverted, so they act as
     * raw pixels.
     */
    private static final int SMARTISAN_NOTCH_WIDTH = 104;
    private static final int SMARTISAN_NOTCH_HEIGHT = 82;

    /**
     * Returns null when the manufacturer is unsupported, when its probe reports no notch, when the
     * helper finds no usable size, or when the helper throws. Otherwise it wraps the one area in a
     * DisplayObstructions for the given orientation.
     */
    public static DisplayObstructions getManufacturerDisplayObstructions(Activity activity,
                                                                         DisplayObstructionOrientation displayObstructionOrientation,
                                                                         String deviceManufacturer,
                                                                         String deviceName) {
        // The probe runs before any size lookup, so a device whose vendor API says "no notch" is
        // never measured.
        if (!isDeviceSupported(activity, deviceManufacturer)) {
            Logger.info(TAG, "Manufacturer not supported by this API: %s", deviceManufacturer);
            return null;
        }

        DisplayObstructionArea obstructionArea = null;
        // Helpers catch most failures themselves; this outer catch also covers exceptions they let
        // through, such as a failure inside the switch on deviceName.
        try {
            switch (deviceManufacturer) {
                case HONOR:
                case HUAWEI: {
                    obstructionArea = getHuaweiDisplayObstruction(displayObstructionOrientation, activity);
                    break;
                }
                case VIVO: {
                    obstructionArea = getVivoDisplayObstruction(displayObstructionOrientation, activity);
                    break;
                }
                case OPPO: {
                    obstructionArea = getOppoDisplayObstruction(displayObstructionOrientation, activity);
                    break;
                }
                case XIAOMI: {
                    obstructionArea = getXiaomiDisplayObstruction(displayObstructionOrientation, activity, deviceName);
                    break;
                }
                case SMARTISAN: {
                    obstructionArea = getSmartisanDisplayObstruction(displayObstructionOrientation, activity);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.warning(TAG, "Failed resolving display obstructions using manufacturer API", e);
        }
        // Both boolean flags are always false here, and the list always holds exactly one area.
        return obstructionArea != null ? new DisplayObstructions(displayObstructionOrientation, Collections.singletonList(obstructionArea), false, false) : null;
    }


    /**
     * Reads the top safe inset of the decor view's root window insets, in pixels, whatever the
     * orientation. It returns 0 when the insets are unavailable, and 0 later makes
     * calculateCoordinate return null. Only the OPPO fallback uses it.
     */
    private static int getGoogleDisplayObstruction(Activity activity) {
        int heightCutOutOffset = 0;
        final View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();

        if (insets == null) {
            Logger.warning(TAG, "rootWindowInsets为空了");
            return heightCutOutOffset;
        }

        DisplayCutout displayCutout = insets.getDisplayCutout();
        heightCutOutOffset = displayCutout.getSafeInsetTop();

        return heightCutOutOffset;
    }

    /**
     * Calls the vendor's static getNotchSize through reflection. Element 0 of the returned array
     * is used as the width and element 1 as the height. Any reflective or runtime failure is
     * logged and gives null.
     */
    private static DisplayObstructionArea getHuaweiDisplayObstruction(DisplayObstructionOrientation orientation, Activity activity) {
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The class object is passed as the receiver; for a static method, Method.invoke
            // ignores the receiver.
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);

            Rect rectF = calculateCoordinate(orientation, ret[1], ret[0], activity);
            if (rectF != null) {
                return new DisplayObstructionArea(rectF, false);
            }
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "Failed get classLoader for Huawei display obstruction", e);
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "Failed get Huawei display obstruction method", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "Failed invoke Huawei display obstruction method", e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "Invoke Huawei display obstruction method exception", e);
        } catch (Exception e) {
            Logger.error(TAG, "Unexpected Exception while trying to get Huawei display obstruction", e);
        }
        return null;
    }

    /**
     * Converts the fixed dp sizes to pixels. For example, at a density of 3.0, 100×27 dp becomes
     * about 300×81 px before centring.
     */
    private static DisplayObstructionArea getVivoDisplayObstruction(DisplayObstructionOrientation orientation, Activity activity) {
        int width = Util.convertDpToPx(activity.getResources().getDisplayMetrics(), VIVO_NOTCH_WIDTH);
        int height = Util.convertDpToPx(activity.getResources().getDisplayMetrics(), VIVO_NOTCH_HEIGHT);
        Rect rectF = calculateCoordinate(orientation, height, width, activity);
        if (rectF != null) {
            return new DisplayObstructionArea(rectF, false);
        }
        return null;
    }


    /**
     * Reads a system property holding the notch bounds and derives the size from them. If that
     * fails or gives a zero size, the finally block falls back to the system cutout's top inset
     * with a fixed width.
     */
    private static DisplayObstructionArea getOppoDisplayObstruction(DisplayObstructionOrientation orientation, Activity activity) {
        DisplayObstructionArea obstructionArea = null;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            String value = (String) get.invoke(cls.newInstance(), "ro.oppo.screen.heteromorphism");
            int[] OPPONotchSize = new int[4];
            int count = 0;
            // Splitting on commas and colons and skipping empty tokens keeps only the numbers,
            // filling the array in order. For example, "0,0:100,80" fills [0,0,100,80].
            for (String str: value.split("[,:]")) {
                if (!str.equalsIgnoreCase("")) {
                    OPPONotchSize[count] = Integer.parseInt(str);
                    count++;
                }
            }

            // The array is read as left, top, right, bottom, so "0,0:100,80" gives width 100 and
            // height 80.
            int height = OPPONotchSize[3] - OPPONotchSize[1];
            int width = OPPONotchSize[2] - OPPONotchSize[0];
            Rect rectF = calculateCoordinate(orientation, height, width, activity);
            if (rectF != null) {
                obstructionArea = new DisplayObstructionArea(rectF, false);
            }
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "Failed get classLoader for OPPO display obstruction", e);
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "Failed get Oppo display obstruction method", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "Failed invoke Oppo display obstruction method", e);
        } catch (InstantiationException e) {
            Logger.error(TAG, "Failed create instance for OPPO display obstruction method", e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "Invoke Oppo display obstruction method exception", e);
        } catch (Exception e) {
            Logger.error(TAG, "Unexpected Exception while get Oppo display obstruction", e);
        } finally {
            // Without an area from the OPPO property, use the system cutout height with a fixed width
            if (obstructionArea == null) {
                int height = getGoogleDisplayObstruction(activity);
                int width = 352;
                Rect rectF = calculateCoordinate(orientation, height, width, activity);
                if (rectF != null) {
                    obstructionArea = new DisplayObstructionArea(rectF, false);
                }
            }
        }
        return obstructionArea;
    }

    /**
     * Prefers the framework dimen resources for the notch size. Without them, it looks the size up
     * by model name, and an unknown model leaves both at 0, so the method returns null.
     */
    private static DisplayObstructionArea getXiaomiDisplayObstruction(DisplayObstructionOrientation orientation, Activity activity, String deviceModel) {
        int height = 0;
        int width = 0;
        int resIdHeight = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        int resIdWidth = activity.getResources().getIdentifier("notch_width", "dimen", "android");
        // getIdentifier returns 0 when a resource does not exist, so both ids must be positive
        // before either dimension is read.
        if (resIdHeight > 0 && resIdWidth > 0) {
            height = activity.getResources().getDimensionPixelSize(resIdHeight);
            width = activity.getResources().getDimensionPixelSize(resIdWidth);
        } else {
            // These table values are passed on as pixels without any density conversion.
            switch (deviceModel) {
                case "Mi 8":
                case "MI 8 Explorer Edition":
                case "MI 8 UD":
                    height = 89;
                    width = 560;
                    break;
                case "MI 8 SE":
                    height = 85;
                    width = 540;
                    break;
                case "Redmi 6 Pro":
                    height = 89;
                    width = 352;
                    break;
                case "POCO F1":
                    height = 86;
                    width = 588;
                    break;
                case "MI8Lite":
                    height = 82;
                    width = 296;
                    break;
                default:
                    break;
            }

        }
        // For example, "MI 8 SE" on a portrait screen 1080 px wide gives Rect(270, 0, 810, 85).
        Rect rectF = calculateCoordinate(orientation, height, width, activity);
        if (rectF != null) {
            return new DisplayObstructionArea(rectF, false);
        }

        return null;
    }

    /**
     * Uses the fixed notch size unconditionally; the enabled probe has already decided whether it
     * applies.
     */
    private static DisplayObstructionArea getSmartisanDisplayObstruction(DisplayObstructionOrientation orientation, Activity activity) {
        int width = SMARTISAN_NOTCH_WIDTH;
        int height = SMARTISAN_NOTCH_HEIGHT;

        Rect rectF = calculateCoordinate(orientation, height, width, activity);
        if (rectF != null) {
            return new DisplayObstructionArea(rectF, false);
        }
        return null;
    }

    /**
     * Public and not used by the manufacturer dispatch above. It returns fixed pixel rectangles
     * that do not depend on the current screen size. Any orientation not listed leaves the
     * returned list empty rather than null.
     */
    public static List<DisplayObstructionArea> getOnePlusDisplayObstruction(DisplayObstructionOrientation orientation) {
        List<DisplayObstructionArea> onePlusObstructionList = new ArrayList<>();
        // The four rectangles are the same 356×80 band rotated onto each edge. For example,
        // LandscapeRight puts it at x 2200–2280, the opposite side from LandscapeLeft's x 0–80.
        switch (orientation) {
            case LandscapeLeft:
                onePlusObstructionList.add(new DisplayObstructionArea(new Rect(0, 362, 80, 718), false));
                break;
            case LandscapeRight:
                onePlusObstructionList.add(new DisplayObstructionArea(new Rect(2200, 362, 2280, 718), false));
                break;
            case Portrait:
                onePlusObstructionList.add(new DisplayObstructionArea(new Rect(362, 0, 718, 80), false));
                break;
            case PortraitUpsideDown:
                onePlusObstructionList.add(new DisplayObstructionArea(new Rect(362, 2200, 718, 2280), false));
                break;
        }
        return onePlusObstructionList;
    }


    /**
     * A manufacturer string outside the known constants returns false, which makes the public
     * entry point log and return null.
     */
    private static boolean isDeviceSupported(Activity activity, final String deviceManufacturer) {
        switch (deviceManufacturer) {
            case HONOR:
            case HUAWEI:
                return isHuaweiDisplayObstructionEnabled(activity);
            case VIVO:
                return isVivoDisplayObstructionEnabled(activity);
            case OPPO:
                return isOppoDisplayObstructionEnabled(activity);
            case XIAOMI:
                return isXiaomiDisplayObstructionEnabled();
            case SMARTISAN:
                return isSmartisanDisplayObstructionEnabled(activity);
        }
        return false;
    }

    /**
     * Asks the vendor's static hasNotchInScreen through reflection. A missing class or method, or
     * any other failure, is logged and reported as false.
     */
    private static boolean isHuaweiDisplayObstructionEnabled(Activity activity) {
        boolean hasNotchInScreen = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotchInScreen = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "Failed get classLoader for Huawei display obstruction", e);
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "Failed get Huawei display obstruction method", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "Failed invoke Huawei display obstruction method", e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "Failed invoke Huawei display obstruction method", e);
        } catch (Exception e) {
            Logger.error(TAG, "Unexpected exception while check Huawei display obstruction enable status", e);
        }
        return hasNotchInScreen;
    }

    /**
     * Uses the application context's class loader to find the vendor feature class. Any failure is
     * logged and reported as false.
     */
    private static boolean isVivoDisplayObstructionEnabled(Activity activity) {
        boolean is_full_support = false;

        try {
            ClassLoader classLoader = activity.getApplicationContext().getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The short-circuit OR skips the second reflective call when the first flag is already
            // supported.
            is_full_support = (boolean) method.invoke(FtFeature, 0x00000008) ||
                    (boolean) method.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "Failed get Vivo display obstruction class", e);
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "Failed get Vivo display obstruction method", e);
        } catch (Exception e) {
            Logger.error(TAG, "Unexpected exception while check vivo display obstruction enable status", e);
        }

        return is_full_support;
    }

    /**
     * A plain package-manager feature check with no reflection, so a device without the feature
     * simply returns false.
     */
    private static boolean isOppoDisplayObstructionEnabled(Activity activity) {
        return activity.getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * Takes no activity because it only reads a system property through the static getInt.
     */
    private static boolean isXiaomiDisplayObstructionEnabled() {
        boolean isDeviceSupported = false;
        int result = 0;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getInt", String.class, int.class);
            get.setAccessible(true);
            // The null receiver works because getInt is invoked as a static method. The default of
            // 0 applies when the property is absent.
            result = (int) get.invoke((Object) null, "ro.miui.notch", 0);
        } catch (Exception e) {
            Logger.error(TAG, "Failed get Xiaomi display obstruction enable status", e);
        }

        // Only exactly 1 counts as supported; a failed lookup leaves result at 0 and so reports
        // false.
        if (result == 1) {
            isDeviceSupported = true;
        }
        return isDeviceSupported;
    }

    /**
     * Queries the vendor display utility with one feature flag through reflection. Any failure is
     * logged and reported as false.
     */
    private static boolean isSmartisanDisplayObstructionEnabled(Activity activity) {
        boolean isEnabled = false;
        try {
            ClassLoader classLoader = activity.getApplicationContext().getClassLoader();
            Class DisplayUtilsSmt = classLoader.loadClass("smartisanos.api.DisplayUtilsSmt");
            Method method = DisplayUtilsSmt.getMethod("isFeatureSupport", int.class);
            isEnabled =  (boolean) method.invoke(DisplayUtilsSmt,  0x00000001);

        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "Failed get smartisan display obstruction class", e);
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "Failed get smartisan display obstruction method", e);
        } catch (Exception e) {
            Logger.error(TAG, "Unknow exception happen while check smartisan display obstruction status", e);
        }
        return isEnabled;
    }

    /**
     * Builds a rectangle of the notch size centred on the edge that faces the top of the content
     * for the given orientation. In landscape, the notch's width runs along the screen's y axis
     * and its height along x.
     */
    private static Rect calculateCoordinate(DisplayObstructionOrientation displayObstructionOrientation, int height, int width, Activity activity) {
        // A zero dimension means no size was found. Returning null lets every caller skip creating
        // an area.
        if (height == 0 || width == 0) {
            return null;
        }

        // Uses the full physical display size, not the app window size, so the rectangle is in
        // whole-screen coordinates.
        Point realMetrics = ScreenUtils.getFullDisplaySize(activity.getWindowManager().getDefaultDisplay());
        switch (displayObstructionOrientation) {
            case LandscapeLeft:
                // For example, with a full height of 2280 and a width of 560, the band covers y
                // 860–1420 and x 0 up to the notch height.
                return new Rect(0, (realMetrics.y - width) / 2, height, (realMetrics.y + width) / 2);
            case LandscapeRight:
                // Same vertical centring as LandscapeLeft, but the band is placed against the
                // right edge, ending at the full width.
                return new Rect((realMetrics.x - height), (realMetrics.y - width) / 2, realMetrics.x, (realMetrics.y + width) / 2);
            case Portrait:
                return new Rect((realMetrics.x - width) / 2, 0, (realMetrics.x + width) / 2, height);
            case PortraitUpsideDown:
                // The notch sits against the bottom edge, spanning from the full height minus the
                // notch height down to the full height.
                return new Rect((realMetrics.x - width) / 2, (realMetrics.y - height), (realMetrics.x + width) / 2, realMetrics.y);
            // Any other orientation value is handled like Portrait, with the notch at the top
            // edge.
            default:
                return new Rect((realMetrics.x - width) / 2, 0, (realMetrics.x + width) / 2, height);
        }
    }


}
