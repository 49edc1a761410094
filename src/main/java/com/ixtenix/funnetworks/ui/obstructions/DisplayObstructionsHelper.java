package com.ixtenix.funnetworks.ui.obstructions;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the display's safe area (cut-outs) from the window insets of the content view and tells
 * the registered observers when it changes. Until insets arrive the safe area is empty.
 */
public final class DisplayObstructionsHelper {

    public interface Observer {
        void onSafeAreaChanged(DisplaySafeArea safeArea);
    }

    private static final DisplaySafeArea NO_INSETS = new DisplaySafeArea(0, 0, 0, 0);
    /**
     * Observers stay referenced until unregistered.
     */
    private static final List<Observer> observers = new ArrayList<>();
    private static DisplaySafeArea safeArea = NO_INSETS;

    private DisplayObstructionsHelper() {
    }

    public static void onApplicationCreate(Application application) {
        // Only the safe area is reset; registered observers are kept.
        safeArea = NO_INSETS;
    }

    /** Lets the window lay out into the cut-out area, so the safe area must be kept by the views. */
    public static void enableDisplayObstructionsSupport(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // SHORT_EDGES lets content extend into the cut-out along the short edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /** Reads the safe area from the content view's insets whenever they are applied. */
    public static void onWindowFeaturesSetup(Activity activity, View contentView) {
        contentView.setOnApplyWindowInsetsListener((v, insets) -> {
            // Below Android 9, or with no cut-out, the safe area is zero on all sides.
            DisplaySafeArea area = NO_INSETS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    area = new DisplaySafeArea(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
            }
            setSafeArea(area);
            // Passes the insets on to the view's own handling, which setting the listener would
            // otherwise replace.
            return v.onApplyWindowInsets(insets);
        });
    }

    static void setSafeArea(DisplaySafeArea area) {
        // Unchanged areas notify no one, since insets are often applied repeatedly with the same
        // values.
        if (area.equals(safeArea)) {
            return;
        }
        safeArea = area;
        // Iterates a copy, so an observer may unregister from within its callback.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onSafeAreaChanged(area);
        }
    }

    public static DisplaySafeArea getSafeArea() {
        return safeArea;
    }

    /** Registers the observer and hands it the current safe area at once. */
    public static void registerSafeAreaObserver(Observer observer) {
        // No duplicates. Registering again still calls the observer once with the current area.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        observer.onSafeAreaChanged(safeArea);
    }

    public static void unregisterSafeAreaObserver(Observer observer) {
        observers.remove(observer);
    }
}
