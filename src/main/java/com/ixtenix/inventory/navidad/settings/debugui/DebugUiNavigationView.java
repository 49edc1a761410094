/*
 * Builds an on-screen debug panel for ad testing. It stacks three parts: a top row with a settings
 * opener and a hide/show toggle, a log view that can be filtered by ad unit, and a row of buttons,
 * one per ad unit. The constructor registers this view as a storage observer on the debug object
 * and then builds its child views. User clicks and storage notifications both end in
 * onDebugUiButtonClicked, which looks up the unit's button in debugUiButtonMap and asks it to
 * change status. The Activity is held through a weak reference, so click handling returns quietly
 * once that reference is cleared.
 */
package com.ixtenix.inventory.navidad.settings.debugui;

import static com.ixtenix.inventory.api.core.AdUnits.DEFAULT_BANNER;
import static com.ixtenix.inventory.api.core.AdUnits.DEFAULT_INTERSTITIAL;
import static com.ixtenix.inventory.api.core.AdUnits.DEFAULT_NATIVE;
import static com.ixtenix.inventory.api.core.AdUnits.DEFAULT_REWARDED;
import static com.ixtenix.inventory.api.core.AdUnits.DEFAULT_SPLASH;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdStorageController;
import com.ixtenix.inventory.navidad.core.common.NavidadUtils;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.settings.debugui.button.DebugUiButton;
import com.ixtenix.inventory.navidad.settings.debugui.button.DefaultBannerDebugUiButton;
import com.ixtenix.inventory.navidad.settings.debugui.button.DefaultInterstitialDebugUiButton;
import com.ixtenix.inventory.navidad.settings.debugui.button.DefaultNativeDebugUiButton;
import com.ixtenix.inventory.navidad.settings.debugui.button.DefaultRewardedDebugUiButton;
import com.ixtenix.inventory.navidad.settings.debugui.logger.OnScreenLoggerLayout;
import com.ixtenix.inventory.navidad.settings.debugui.logger.logback.LogProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugUiNavigationView extends LinearLayoutCompat implements DebugUiButtonClickListener, Observer {

    /**
     * Width cap in dp that getMaxWidth uses only when the device is in landscape.
     */
    private static final int WIDTH_LANDSCAPE_DP = 600;
    private static final Logger log = LoggerFactory.getLogger("navidad");

    private LinearLayoutCompat actionButtonLayout;
    private OnScreenLoggerLayout loggerLayout;
    private LinearLayoutCompat loggingSettingsLayout;

    private TextView hideAllTextView;
    private TextView debugSettingsTextView;

    private O7AdsNavidadDebug o7AdsNavidadDebug;

    /**
     * Read on each click; if the reference has been cleared, onDebugUiButtonClicked returns before
     * touching any button.
     */
    private WeakReference<Activity> activityWeakReference;

    private TextView loggingGroupAll;
    private TextView loggingGroupBanner;
    private TextView loggingGroupInterstitial;
    private TextView loggingGroupRewarded;
    private TextView loggingGroupNative;
    /**
     * Holds the filter tab that is currently highlighted in GRAY, so colorLoggingButtons can reset
     * it to LTGRAY before highlighting the next one; it starts as loggingGroupAll.
     */
    private TextView selectedLoggingGroup;
    /**
     * Filled only by addActionButtonLayout with the four units it builds buttons for (banner,
     * interstitial, rewarded, native), so a lookup for DEFAULT_SPLASH or any other unit returns
     * null.
     */
    private Map<AdUnits, DebugUiButton> debugUiButtonMap;

    private LinearLayoutCompat upperTextViewLinearLayout;

    public DebugUiNavigationView(@NonNull Activity activity, O7AdsNavidadDebug o7AdsNavidadDebug,
            Map<AdUnits, O7AdsLoadCallback> o7AdsLoadCallbackMap,
            Map<AdUnits, O7AdsShowCallback> o7AdsShowCallbackMap, LogProvider logProvider,
            TaskExecutorService taskExecutorService) {
        super(activity);
        this.o7AdsNavidadDebug = o7AdsNavidadDebug;
        activityWeakReference = new WeakReference<>(activity);
        // From this point, storage controllers report to this view through update.
        o7AdsNavidadDebug.registerStorageObserver(this);
        prepareViews(activity, o7AdsLoadCallbackMap, o7AdsShowCallbackMap, logProvider,
                taskExecutorService);
    }

    private void prepareViews(@NonNull Activity activity,
            Map<AdUnits, O7AdsLoadCallback> o7AdsLoadCallbackMap,
            Map<AdUnits, O7AdsShowCallback> o7AdsShowCallbackMap, LogProvider logProvider,
            TaskExecutorService taskExecutorService) {
        // The width comes from getMaxWidth: the full parent width in portrait, and 600 dp
        // converted to pixels in landscape.
        LinearLayoutCompat.LayoutParams params = new LayoutParams(getMaxWidth(activity),
                LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        // Each builder only creates and stores child views; nothing is attached until
        // addViewsOnLayout, which needs every field set and so has to run last.
        addOpenSettingsButton(activity);
        addOnScreenLogger(activity, logProvider, taskExecutorService);
        addActionButtonLayout(activity, o7AdsLoadCallbackMap, o7AdsShowCallbackMap);
        addViewsOnLayout();
    }

    @Override
    public void onDebugUiButtonClicked(@NonNull AdUnits adUnits) {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            log.debug("ActivityWeakReference is null");
            return;
        }
        // A unit without a button, such as DEFAULT_SPLASH, gives null here, and the click is
        // ignored.
        DebugUiButton debugUiButton = debugUiButtonMap.get(adUnits);
        if (debugUiButton != null) {
            debugUiButton.onStatusChange(activity);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only the "result added to storage" action is handled; any other argument is ignored.
        if (arg == AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE) {
            log.debug("update() - {}", AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
            AdUnits adUnit = null;
            // Maps the concrete storage controller class to its ad unit. A splash controller maps
            // to DEFAULT_SPLASH, which has no button, so its update ends at the map lookup below.
            if (observable instanceof DefaultBannerAdStorageController) {
                adUnit = DEFAULT_BANNER;
            } else if (observable instanceof DefaultRewardedAdStorageController) {
                adUnit = DEFAULT_REWARDED;
            } else if (observable instanceof DefaultInterstitialAdStorageController) {
                adUnit = DEFAULT_INTERSTITIAL;
            } else if (observable instanceof DefaultNativeAdStorageController) {
                adUnit = DEFAULT_NATIVE;
            } else if (observable instanceof DefaultSplashAdStorageController) {
                adUnit = DEFAULT_SPLASH;
            }
            if (adUnit != null) {
                DebugUiButton button = debugUiButtonMap.get(adUnit);
                // Re-runs the click path only while the button is not already in its loaded state.
                // For example, when a banner result is added to storage, an unloaded banner button
                // gets onStatusChange, while an already loaded one is left alone.
                if (button != null && !button.isStatusLoaded()) {
                    onDebugUiButtonClicked(adUnit);
                }
            }
        }
    }

    /**
     * Builds the top row as a horizontal layout with the same width as the panel, plus two text
     * buttons. One opens debug settings and the other toggles the logger and action rows;
     * addViewsOnLayout attaches them later.
     */
    private void addOpenSettingsButton(@NonNull Activity activity) {
        upperTextViewLinearLayout = new LinearLayoutCompat(activity);
        upperTextViewLinearLayout.setOrientation(HORIZONTAL);
        LinearLayoutCompat.LayoutParams fullwidthLayoutParams = new LayoutParams(getMaxWidth(activity),
                LayoutParams.WRAP_CONTENT);
        fullwidthLayoutParams.gravity = Gravity.CENTER;
        upperTextViewLinearLayout.setLayoutParams(fullwidthLayoutParams);

        debugSettingsTextView = DebugUiUtils.createTextView(activity, "Debug Settings", view -> {
            o7AdsNavidadDebug.openSettings(activity);
        });

        hideAllTextView = DebugUiUtils.createTextView(activity, "Hide all", view -> {
            // The action row's visibility is the toggle state, and the logger follows it. The top
            // row itself is never hidden, so the "Show all" label stays reachable to bring the
            // panel back.
            if (actionButtonLayout.getVisibility() == VISIBLE) {
                actionButtonLayout.setVisibility(GONE);
                loggerLayout.setVisibility(GONE);
                ((TextView) view).setText("Show all");
            } else {
                actionButtonLayout.setVisibility(VISIBLE);
                loggerLayout.setVisibility(VISIBLE);
                ((TextView) view).setText("Hide all");
            }
        });
    }

    private void addActionButtonLayout(@NonNull Activity activity,
            Map<AdUnits, O7AdsLoadCallback> o7AdsLoadCallbackMap,
            Map<AdUnits, O7AdsShowCallback> o7AdsShowCallbackMap) {
        debugUiButtonMap = new HashMap<>();
        actionButtonLayout = new LinearLayoutCompat(activity);
        actionButtonLayout.setOrientation(HORIZONTAL);
        LinearLayoutCompat.LayoutParams fullwidthLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        actionButtonLayout.setLayoutParams(fullwidthLayoutParams);

        // Walks every AdUnits value, but the switch creates buttons for only four of them; units
        // that reach default get no button and no map entry. If either callback map lacks a unit,
        // null is passed to that unit's button.
        for (AdUnits adUnit : AdUnits.values()) {
            O7AdsLoadCallback o7AdsLoadCallback = o7AdsLoadCallbackMap.get(adUnit);
            O7AdsShowCallback o7AdsShowCallback = o7AdsShowCallbackMap.get(adUnit);
            DebugUiButton debugUiButton = null;

            switch (adUnit) {
                case DEFAULT_BANNER: {
                    debugUiButton = new DefaultBannerDebugUiButton(activity, o7AdsNavidadDebug,
                            o7AdsLoadCallback, o7AdsNavidadDebug.getDefaultBannerAdStorageControllerStorage(),
                            "o7navidad_debug_banner_view", AdTypes.BANNER.name(),
                            view -> onDebugUiButtonClicked(adUnit), view -> {
                        // The second handler opens this unit's settings. It returns false for the
                        // banner, while the other three units return true.
                        o7AdsNavidadDebug.openSettings(activity, adUnit);
                        return false;
                    });
                    break;
                }
                case DEFAULT_INTERSTITIAL: {
                    debugUiButton = new DefaultInterstitialDebugUiButton(activity, o7AdsNavidadDebug, o7AdsLoadCallback,
                            o7AdsShowCallback, o7AdsNavidadDebug.getDefaultInterstitialAdStorageControllerStorage(),
                            "o7navidad_debug_interstitial_view", AdTypes.INTERSTITIAL.name(), view -> {
                        onDebugUiButtonClicked(adUnit);
                    }, view -> {
                        o7AdsNavidadDebug.openSettings(activity, adUnit);
                        return true;
                    });
                    break;
                }
                case DEFAULT_REWARDED: {
                    // The rewarded button gets a wrapping callback that adds a toast on dismissal
                    // around the caller's callback.
                    o7AdsShowCallback = overwriteRewardedO7AdsShowCallback(activity, o7AdsShowCallback);
                    debugUiButton = new DefaultRewardedDebugUiButton(activity, o7AdsNavidadDebug,
                            o7AdsLoadCallback, o7AdsShowCallback,
                            o7AdsNavidadDebug.getDefaultRewardedAdStorageControllerStorage(),
                            "o7navidad_debug_rewarded_view", AdTypes.REWARDED.name(),
                            view -> onDebugUiButtonClicked(adUnit), view -> {
                        o7AdsNavidadDebug.openSettings(activity, adUnit);
                        return true;
                    });
                    break;
                }
                case DEFAULT_NATIVE: {
                    debugUiButton = new DefaultNativeDebugUiButton(activity, o7AdsNavidadDebug, o7AdsLoadCallback,
                            o7AdsShowCallback, o7AdsNavidadDebug.getDefaultNativeAdStorageControllerStorage(),
                            "o7navidad_debug_native_view", AdTypes.NATIVE.name(), view -> {
                        onDebugUiButtonClicked(adUnit);
                    }, view -> {
                        o7AdsNavidadDebug.openSettings(activity, adUnit);
                        return true;
                    });
                    break;
                }
                default:
                    break;
            }
            if (debugUiButton != null) {
                debugUiButtonMap.put(adUnit, debugUiButton);
                actionButtonLayout.addView(debugUiButton);
            }
        }
    }

    /**
     * Wraps a possibly null callback. Each method forwards the event only when the inner callback
     * is non-null. onAdDismissed also toasts the showAnotherAd flag, for example "Video reward:
     * true".
     */
    private O7AdsShowCallback overwriteRewardedO7AdsShowCallback(@NonNull Activity activity,
            @Nullable O7AdsShowCallback o7AdsShowCallback) {
        return new O7AdsShowCallback() {
            @Override
            public void onAdWillShow(AdUnits adUnit, String adType) {
                if (o7AdsShowCallback != null) {
                    o7AdsShowCallback.onAdWillShow(adUnit, adType);
                }
            }

            @Override
            public void onAdShown(AdUnits adUnit, String adType) {
                if (o7AdsShowCallback != null) {
                    o7AdsShowCallback.onAdShown(adUnit, adType);
                }
            }

            @Override
            public void onAdShowFailed(AdUnits adUnit, String adType, String error) {
                if (o7AdsShowCallback != null) {
                    o7AdsShowCallback.onAdShowFailed(adUnit, adType, error);
                }
            }

            @Override
            public void onAdDismissed(AdUnits adUnit, String adType, boolean showAnotherAd) {
                // The toast comes before the null check, so it appears even when no inner callback
                // was supplied.
                Toast.makeText(activity, "Video reward: " + showAnotherAd, Toast.LENGTH_LONG).show();
                if (o7AdsShowCallback != null) {
                    o7AdsShowCallback.onAdDismissed(adUnit, adType, showAnotherAd);
                }
            }

            @Override
            public void onAdClicked(AdUnits adUnit, String adType) {
                if (o7AdsShowCallback != null) {
                    o7AdsShowCallback.onAdClicked(adUnit, adType);
                }
            }

            @Override
            public void onOfflineAdClicked(AdUnits adUnit) {
                if (o7AdsShowCallback != null) {
                    o7AdsShowCallback.onOfflineAdClicked(adUnit);
                }
            }
        };
    }

    /**
     * Builds the log view and a row of filter tabs. addViewsOnLayout places the tab row inside the
     * logger layout, so hiding the logger also hides the tabs.
     */
    private void addOnScreenLogger(@NonNull Activity activity, LogProvider logProvider,
            TaskExecutorService taskExecutorService) {
        loggerLayout = new OnScreenLoggerLayout(activity, logProvider, taskExecutorService);
        // Lets the logger receive pause and resume events from the debug object.
        o7AdsNavidadDebug.registerPauseResumeObserver(loggerLayout);
        loggingSettingsLayout = new LinearLayoutCompat(activity);
        LinearLayoutCompat.LayoutParams fullwidthLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        loggingSettingsLayout.setLayoutParams(fullwidthLayoutParams);
        loggingSettingsLayout.setOrientation(HORIZONTAL);
        // The All tab passes null as the unit to filterBy, while each other tab passes its own
        // unit.
        loggingGroupAll = DebugUiUtils.createTextView(activity, "All", view -> {
            colorLoggingButtons(null, view);
        });
        // All starts selected, with a gray background and recorded as selectedLoggingGroup;
        // createTextView gives the other tabs LTGRAY.
        loggingGroupAll.setBackgroundColor(Color.GRAY);
        selectedLoggingGroup = loggingGroupAll;
        loggingGroupBanner = DebugUiUtils.createTextView(activity, "Banner", view -> {
            colorLoggingButtons(DEFAULT_BANNER, view);
        });
        loggingGroupInterstitial = DebugUiUtils.createTextView(activity, "Interstitial", view -> {
            colorLoggingButtons(DEFAULT_INTERSTITIAL, view);
        });
        loggingGroupRewarded = DebugUiUtils.createTextView(activity, "Rewarded", view -> {
            colorLoggingButtons(DEFAULT_REWARDED, view);
        });
        loggingGroupNative = DebugUiUtils.createTextView(activity, "Native", view -> {
            colorLoggingButtons(DEFAULT_NATIVE, view);
        });
    }

    /**
     * Applies the filter, then moves the highlight: the previous tab goes back to LTGRAY and the
     * clicked one turns GRAY. Clicking the tab that is already selected sets it to LTGRAY and then
     * GRAY again, so it stays highlighted.
     */
    private void colorLoggingButtons(AdUnits adUnit, View view) {
        loggerLayout.filterBy(adUnit);
        selectedLoggingGroup.setBackgroundColor(Color.LTGRAY);
        selectedLoggingGroup = (TextView) view;
        view.setBackgroundColor(Color.GRAY);
    }

    /**
     * The order of these adds sets the vertical stack: top row, then the logger with its filter
     * tabs, then the action buttons.
     */
    private void addViewsOnLayout() {
        upperTextViewLinearLayout.addView(debugSettingsTextView);
        upperTextViewLinearLayout.addView(hideAllTextView);
        addView(upperTextViewLinearLayout);

        loggingSettingsLayout.addView(loggingGroupAll);
        loggingSettingsLayout.addView(loggingGroupBanner);
        loggingSettingsLayout.addView(loggingGroupInterstitial);
        loggingSettingsLayout.addView(loggingGroupRewarded);
        loggingSettingsLayout.addView(loggingGroupNative);
        loggerLayout.addView(loggingSettingsLayout);
        addView(loggerLayout);
        addView(actionButtonLayout);
    }

    /**
     * Outside landscape this returns MATCH_PARENT (-1), which is a layout flag rather than a pixel
     * count. In landscape it returns 600 dp converted to pixels by NavidadUtils.getDpInPx.
     */
    public static int getMaxWidth(@NonNull Context context) {
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return LayoutParams.MATCH_PARENT;
        } else {
            return NavidadUtils.getDpInPx(context, WIDTH_LANDSCAPE_DP);
        }
    }

}
