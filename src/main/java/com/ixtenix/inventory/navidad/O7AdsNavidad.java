/*
 * Serves as the single ad entry point that the host app calls for banners, interstitials,
 * rewarded, native, MREC and splash ads. init builds a Dagger component from the supplied services
 * and copies out a selector controller, display controller, task executors and storage controllers
 * for each format and variant. A load call queues a selection on that selector's executor. A show
 * call passes a DisplayContext or view map to the display controller, either queued or directly,
 * and stop and close calls act on the display controller at once. Shared state is the static
 * ForceStopCondition flag plus this Observable, which broadcasts pause and resume to registered
 * observers. Every other method dereferences fields that stay null until init runs, so init must
 * come first.
 */
package com.ixtenix.inventory.navidad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.O7Ads;
import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.NativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;
import com.ixtenix.inventory.navidad.core.display.FullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.selection.conditions.ForceStopCondition;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.ObserverUtil;
import com.ixtenix.inventory.navidad.di.DaggerNavidadComponent;
import com.ixtenix.inventory.navidad.di.NavidadComponent;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.AdConfigTranslator;
import com.ixtenix.inventory.navidad.spi.NavidadInventoryProvider;

import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Inventory Object.
 */
public class O7AdsNavidad extends Observable implements O7Ads, O7AdsNavidadObserverManager {
    /**
     * Named logger shared by every format; the LogMarkers passed on info calls tag each line with
     * its ad format.
     */
    private final Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Controllers, executors and storage for the default variant of each format, one set per
     * format, all assigned only in init.
     */
    BannerAdDisplayController defaultBannerAdDisplayController;
    FullpageAdDisplayController defaultInterstitialAdDisplayController;
    FullpageAdDisplayController defaultRewardedAdDisplayController;
    NativeAdDisplayController defaultNativeAdDisplayController;
    SplashAdDisplayController defaultSplashAdDisplayController;
    AdSelectorController defaultBannerAdSelectorController;
    AdSelectorController defaultInterstitialAdSelectorController;
    AdSelectorController defaultRewardedAdSelectorController;
    AdSelectorController defaultNativeAdSelectorController;
    AdSelectorController defaultSplashAdSelectorController;
    /**
     * Selection runs on these executors, so load and preload calls return before any selection
     * starts; banners have no display executor and are shown on the calling thread.
     */
    TaskExecutorService defaultBannerSelectorControllerTaskExecutor;
    TaskExecutorService defaultInterstitialSelectorControllerTaskExecutor;
    TaskExecutorService defaultRewardedSelectorControllerTaskExecutor;
    TaskExecutorService defaultNativeSelectorControllerTaskExecutor;
    TaskExecutorService defaultSplashSelectorControllerTaskExecutor;
    TaskExecutorService defaultInterstitialDisplayControllerTaskExecutor;
    TaskExecutorService defaultRewardedDisplayControllerTaskExecutor;
    TaskExecutorService defaultNativeDisplayControllerTaskExecutor;
    TaskExecutorService defaultSplashDisplayControllerTaskExecutor;
    /**
     * Each default format keeps two storage controllers, a plain one and an Rtb one, both taken
     * from the component.
     */
    AdStorageController<DefaultBannerAdUnitResult> defaultBannerAdStorageController;
    AdStorageController<DefaultInterstitialAdUnitResult> defaultInterstitialAdStorageController;
    AdStorageController<DefaultRewardedAdUnitResult> defaultRewardedAdStorageController;
    AdStorageController<DefaultNativeAdUnitResult> defaultNativeAdStorageController;
    AdStorageController<DefaultSplashAdUnitResult> defaultSplashAdStorageController;
    AdStorageController<DefaultBannerAdUnitResult> defaultBannerRtbAdStorageController;
    AdStorageController<DefaultInterstitialAdUnitResult> defaultInterstitialRtbAdStorageController;
    AdStorageController<DefaultRewardedAdUnitResult> defaultRewardedRtbAdStorageController;
    AdStorageController<DefaultNativeAdUnitResult> defaultNativeRtbAdStorageController;
    AdStorageController<DefaultSplashAdUnitResult> defaultSplashRtbAdStorageController;

    /**
     * Adjustable banners follow the same banner pattern with their own selector, display
     * controller, one selector executor and plain and Rtb storage.
     */
    BannerAdDisplayController adjustableBannerAdDisplayController;
    AdSelectorController adjustableBannerAdSelectorController;
    TaskExecutorService adjustableBannerAdSelectorControllerTaskExecutor;
    AdStorageController<AdjustableBannerAdUnitResult> adjustableBannerAdStorageController;
    AdStorageController<AdjustableBannerAdUnitResult> adjustableBannerRtbAdStorageController;

    /**
     * The ttftv selectors; ttftvMrecAdSelectorController is also the selector that loadMrec uses.
     */
    AdSelectorController ttftvBannerAdSelectorController;
    AdSelectorController ttftvInlineBannerAdSelectorController;
    AdSelectorController ttftvInterstitialAdSelectorController;
    AdSelectorController ttftvMrecAdSelectorController;
    /**
     * Only the ttftv interstitial and MREC have display executors below; ttftv banner and inline
     * banner shows run on the caller's thread.
     */
    BannerAdDisplayController ttftvBannerAdDisplayController;
    BannerAdDisplayController ttftvInlineBannerAdDisplayController;
    FullpageAdDisplayController ttftvInterstitialAdDisplayController;
    MrecAdDisplayController ttftvMrecAdDisplayController;

    TaskExecutorService ttftvBannerAdSelectorControllerTaskExecutor;
    TaskExecutorService ttftvInlineBannerAdSelectorControllerTaskExecutor;
    TaskExecutorService ttftvInterstitialAdSelectorControllerTaskExecutor;
    TaskExecutorService ttftvInterstitialAdDisplayControllerTaskExecutor;
    TaskExecutorService ttftvMrecAdSelectorControllerTaskExecutor;
    TaskExecutorService ttftvMrecAdDisplayControllerTaskExecutor;

    AdStorageController<TtftvBannerAdUnitResult> ttftvBannerAdStorageController;
    AdStorageController<TtftvInlineBannerAdUnitResult> ttftvInlineBannerAdStorageController;
    AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialAdStorageController;
    AdStorageController<TtftvMrecAdUnitResult> ttftvMrecAdStorageController;

    AdStorageController<TtftvBannerAdUnitResult> ttftvBannerRtbAdStorageController;
    AdStorageController<TtftvInlineBannerAdUnitResult> ttftvInlineBannerRtbAdStorageController;
    AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialRtbAdStorageController;
    AdStorageController<TtftvMrecAdUnitResult> ttftvMrecRtbAdStorageController;

    /**
     * Built once in init from the passed services and shared with the Dagger component and with
     * every discovered inventory provider.
     */
    protected AppServices appServices;
    /**
     * Created in init with this object as the event source and handed to the component, so its
     * listeners receive the pause and resume events fired below.
     */
    private PropertyChangeSupport propertyChangeSupport;

    /**
     * Leaves every field null; the object can only serve calls after init has filled it in.
     */
    public O7AdsNavidad() {
    }

    /**
     * Assembles the object graph once, ahead of any other call. If init runs a second time, new
     * services, a new component and fresh controller references replace the old ones.
     */
    @Override
    public void init(Context applicationContext,
                     RemoteConfigService remoteConfigService,
                     LegislationService legislationService,
                     AnalyticsService analyticsService,
                     AppContextService appContextService,
                     AdProviderService adProviderService) {
        LOGGER.info(LogMarkers.COMMON.marker, "init");
        // Created before the component builder because the builder takes this instance and wires
        // it into what the component creates.
        propertyChangeSupport = new PropertyChangeSupport(this);
        // The remote config service is not kept as is; it is wrapped in AdConfigTranslator, and
        // the wrapper is what the rest of the graph receives.
        this.appServices = new AppServices(new AdConfigTranslator(remoteConfigService),
                legislationService, analyticsService, appContextService, adProviderService);
        // Passing this lets the component hand the same Observable and observer manager to the
        // pieces it builds.
        NavidadComponent component = DaggerNavidadComponent.builder()
                .appServices(appServices)
                .propertChangeSupport(this.propertyChangeSupport)
                .o7adsNavidad(this)
                .build();
        // Providers run after the component is built but before any getter is called on it, and
        // each receives the same appServices instance the component was built with.
        getNavidadAdProviders(appServices);
        // Each field below is copied from the component. Methods dereference them without null
        // checks, so a field left unassigned here fails on its first use.
        this.defaultBannerAdDisplayController = component.getDefaultBannerAdDisplayController();
        this.defaultInterstitialAdDisplayController = component.getDefaultInterstitialAdDisplayController();
        this.defaultRewardedAdDisplayController = component.getDefaultRewardedAdDisplayController();
        this.defaultNativeAdDisplayController = component.getDefaultNativeAdDisplayController();
        this.defaultSplashAdDisplayController = component.getDefaultSplashAdDisplayController();
        this.defaultBannerAdSelectorController = component.getDefaultBannerAdSelectorController();
        this.defaultInterstitialAdSelectorController = component.getDefaultInterstitialAdSelectorController();
        this.defaultRewardedAdSelectorController = component.getDefaultRewardedAdSelectorController();
        this.defaultNativeAdSelectorController = component.getDefaultNativeAdSelectorController();
        this.defaultSplashAdSelectorController = component.getDefaultSplashAdSelectorController();

        // One selector executor per default format, used by the matching load or preload method.
        this.defaultBannerSelectorControllerTaskExecutor = component.getDefaultBannerSelectorControllerTaskExecutor();
        this.defaultInterstitialSelectorControllerTaskExecutor = component.getDefaultInterstitialSelectorControllerTaskExecutor();
        this.defaultRewardedSelectorControllerTaskExecutor = component.getDefaultRewardedSelectorControllerTaskExecutor();
        this.defaultNativeSelectorControllerTaskExecutor = component.getDefaultNativeSelectorControllerTaskExecutor();
        this.defaultSplashSelectorControllerTaskExecutor = component.getDefaultSplashSelectorControllerTaskExecutor();

        // Display executors exist for every default format except the banner, whose show runs
        // synchronously.
        this.defaultInterstitialDisplayControllerTaskExecutor = component.getDefaultInterstitialDisplayControllerTaskExecutor();
        this.defaultRewardedDisplayControllerTaskExecutor = component.getDefaultRewardedDisplayControllerTaskExecutor();
        this.defaultNativeDisplayControllerTaskExecutor = component.getDefaultNativeDisplayControllerTaskExecutor();
        this.defaultSplashDisplayControllerTaskExecutor = component.getDefaultSplashDisplayControllerTaskExecutor();

        // The plain and Rtb storage controllers for each default format.
        this.defaultBannerAdStorageController = component.getDefaultBannerAdStorageController();
        this.defaultInterstitialAdStorageController = component.getDefaultInterstitialAdStorageController();
        this.defaultRewardedAdStorageController = component.getDefaultRewardedAdStorageController();
        this.defaultNativeAdStorageController = component.getDefaultNativeAdStorageController();
        this.defaultSplashAdStorageController = component.getDefaultSplashAdStorageController();
        this.defaultBannerRtbAdStorageController = component.getDefaultBannerRtbAdStorageController();
        this.defaultInterstitialRtbAdStorageController = component.getDefaultInterstitialRtbAdStorageController();
        this.defaultRewardedRtbAdStorageController = component.getDefaultRewardedRtbAdStorageController();
        this.defaultNativeRtbAdStorageController = component.getDefaultNativeRtbAdStorageController();
        this.defaultSplashRtbAdStorageController = component.getDefaultSplashRtbAdStorageController();

        // Adjustable banner set, used by the three adjustable banner methods.
        this.adjustableBannerAdDisplayController = component.getAdjustableBannerAdDisplayController();
        this.adjustableBannerAdSelectorController = component.getAdjustableBannerAdSelectorController();
        this.adjustableBannerAdSelectorControllerTaskExecutor = component.getAdjustableBannerSelectorControllerTaskExecutor();
        this.adjustableBannerAdStorageController = component.getAdjustableBannerAdStorageController();
        this.adjustableBannerRtbAdStorageController = component.getAdjustableBannerRtbAdStorageController();

        // Ttftv selectors for banner, inline banner, interstitial and MREC.
        this.ttftvBannerAdSelectorController = component.getTtftvBannerAdSelectorController();
        this.ttftvInlineBannerAdSelectorController = component.getTtftvInlineBannerAdSelectorController();
        this.ttftvInterstitialAdSelectorController = component.getTtftvInterstitialAdSelectorController();
        this.ttftvMrecAdSelectorController = component.getTtftvMrecAdSelectorController();

        this.ttftvBannerAdDisplayController = component.getTtftvBannerAdDisplayController();
        this.ttftvInlineBannerAdDisplayController = component.getTtftvInlineBannerAdDisplayController();
        this.ttftvInterstitialAdDisplayController = component.getTtftvInterstitialAdDisplayController();
        this.ttftvMrecAdDisplayController = component.getTtftvMrecAdDisplayController();

        // Ttftv executors: all four have selector executors, while only interstitial and MREC have
        // display executors.
        this.ttftvBannerAdSelectorControllerTaskExecutor = component.getTtftvBannerSelectorControllerTaskExecutor();
        this.ttftvInlineBannerAdSelectorControllerTaskExecutor = component.getTtftvInlineBannerSelectorControllerTaskExecutor();
        this.ttftvInterstitialAdSelectorControllerTaskExecutor = component.getTtftvInterstitialSelectorControllerTaskExecutor();
        this.ttftvInterstitialAdDisplayControllerTaskExecutor = component.getTtftvInterstitialDisplayControllerTaskExecutor();
        this.ttftvMrecAdSelectorControllerTaskExecutor = component.getTtftvMrecSelectorControllerTaskExecutor();
        this.ttftvMrecAdDisplayControllerTaskExecutor = component.getTtftvMrecDisplayControllerTaskExecutor();

        // The plain and Rtb storage controllers for each ttftv format.
        this.ttftvBannerAdStorageController = component.getTtftvBannerAdStorageController();
        this.ttftvInlineBannerAdStorageController = component.getTtftvInlineBannerAdStorageController();
        this.ttftvInterstitialAdStorageController = component.getTtftvInterstitialAdStorageController();
        this.ttftvMrecAdStorageController = component.getTtftvMrecAdStorageController();
        this.ttftvBannerRtbAdStorageController = component.getTtftvBannerRtbAdStorageController();
        this.ttftvInlineBannerRtbAdStorageController = component.getTtftvInlineBannerRtbAdStorageController();
        this.ttftvInterstitialRtbAdStorageController = component.getTtftvInterstitialRtbAdStorageController();
        this.ttftvMrecRtbAdStorageController = component.getTtftvMrecRtbAdStorageController();

        LOGGER.debug("init() - exit");
    }

    /**
     * The order is deliberate: property listeners hear the pause first, then ForceStopCondition
     * stops selections so later load calls are deferred, then lifecycle observers are told.
     */
    @Override
    public void onPause(Activity activity) {
        LOGGER.info(LogMarkers.COMMON.marker, "onPause");
        // With an old value of null, PropertyChangeSupport fires the event whenever activity is
        // non-null, even if the same activity was passed before.
        propertyChangeSupport.firePropertyChange("property-change-on-pause", null, activity);
        ForceStopCondition.stopSelections();
        // Observable.notifyObservers only delivers when the changed flag is set, and it clears the
        // flag afterward, so setChanged is needed before every notify.
        this.setChanged();
        this.notifyObservers(AdObserverActions.CLIENT_LIFECYCLE_PAUSE);
        LOGGER.debug("onPause() - Exit");
    }

    /**
     * Mirrors onPause: listeners first, then selections are resumed, then observers get
     * CLIENT_LIFECYCLE_RESUME.
     */
    @Override
    public void onResume(Activity activity) {
        LOGGER.info(LogMarkers.COMMON.marker, "onResume");
        propertyChangeSupport.firePropertyChange("property-change-on-resume", null, activity);
        // Cleared before observers are notified, so an observer that reacts to the resume action
        // already sees ForceStopCondition as not stopped.
        ForceStopCondition.resumeSelections();
        // Logged before the notify, so the count includes selectors that load calls registered
        // while stopped.
        LOGGER.debug("Registered observers - {}", countObservers());
        this.setChanged();
        this.notifyObservers(AdObserverActions.CLIENT_LIFECYCLE_RESUME);
        LOGGER.debug("onResume() - Exit");
    }

    /**
     * Public route to the same registration the load methods use internally.
     */
    @Override
    public void addLifecycleObserver(Observer observer) {
        LOGGER.debug("addLifecycleObserver()");
        registerLifecycleObserver(observer);
    }

    /**
     * Goes through ObserverUtil rather than calling addObserver directly, then logs the resulting
     * count from countObservers.
     */
    private void registerLifecycleObserver(Observer observer) {
        ObserverUtil.addObserverToObservable(this, observer);
        LOGGER.debug("registerLifecycleObserver() - Observers - {}", countObservers());
    }

    /**
     * Uses Observable.deleteObserver directly; an observer that was never added leaves the count
     * unchanged.
     */
    @Override
    public void deleteLifecycleObserver(Observer o) {
        this.deleteObserver(o);
        LOGGER.debug("deleteLifecycleObserver() - Registered Observers left - {}", countObservers());
    }

    /**
     * Banner show runs on the caller's thread; the selector gets the activity first, then the
     * display controller renders into a DisplayContext wrapping adContainer.
     */
    @Override
    public void startBanners(Activity activity, ViewGroup adContainer, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "startBanners: {}", activity.hashCode());
        defaultBannerAdSelectorController.setActivity(activity);
        defaultBannerAdDisplayController.show(new DisplayContext(adContainer), activity, adDisplayCallback);
        LOGGER.debug("startBanners() - Exit");
    }

    /**
     * Queues the selection and returns at once. Unlike the fullpage loads, it does not check
     * ForceStopCondition, so the task is queued even while paused.
     */
    @Override
    public void preloadBanners(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "preloadBanners: {}", activity.hashCode());
        defaultBannerSelectorControllerTaskExecutor.executeTask(() ->
                defaultBannerAdSelectorController.startSelection(activity, adLoadCallback)
        );
        LOGGER.debug("preloadBanners() - Exit");
    }

    /**
     * Only the display controller is hidden; the selector is not called, so its stored activity
     * stays as it is.
     */
    @Override
    public void stopBanners() {
        LOGGER.info(LogMarkers.BANNER.marker, "stopDefaultBanners");
        defaultBannerAdDisplayController.hide();
    }

    /**
     * Same flow as startBanners, but with the adjustable banner selector and display controller.
     */
    @Override
    public void startAdjustableBanners(Activity activity, ViewGroup adContainer, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "startAdjustableBanners: {}", activity.hashCode());
        adjustableBannerAdSelectorController.setActivity(activity);
        adjustableBannerAdDisplayController.show(new DisplayContext(adContainer), activity, adDisplayCallback);
        LOGGER.debug("startAdjustableBanners() - Exit");
    }

    /**
     * Queued on the adjustable executor with no ForceStopCondition check, like preloadBanners.
     */
    @Override
    public void preloadAdjustableBanners(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "preloadAdjustableBanners: {}", activity.hashCode());
        adjustableBannerAdSelectorControllerTaskExecutor.executeTask(() ->
                adjustableBannerAdSelectorController.startSelection(activity, adLoadCallback)
        );
        LOGGER.debug("preloadAdjustableBanners() - Exit");
    }

    /**
     * Hides only the adjustable banner display.
     */
    @Override
    public void stopAdjustableBanners() {
        LOGGER.info(LogMarkers.BANNER.marker, "stopAdjustableBanners");
        adjustableBannerAdDisplayController.hide();
    }

    /**
     * Same flow as startBanners, but with the ttftv banner selector and display controller, on the
     * caller's thread.
     */
    @Override
    public void startTtftvBanners(Activity activity, ViewGroup adContainer, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "startTtftvBanners: {}", activity.hashCode());
        ttftvBannerAdSelectorController.setActivity(activity);
        ttftvBannerAdDisplayController.show(new DisplayContext(adContainer), activity, adDisplayCallback);
        LOGGER.debug("startTtftvBanners() - Exit");
    }

    /**
     * Queues the ttftv banner selection with no pause check.
     */
    @Override
    public void preloadTtftvBanners(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "preloadTtftvBanners: {}", activity.hashCode());
        ttftvBannerAdSelectorControllerTaskExecutor.executeTask(() ->
                ttftvBannerAdSelectorController.startSelection(activity, adLoadCallback)
        );
        LOGGER.debug("preloadTtftvBanners() - Exit");
    }

    /**
     * Hides only the ttftv banner display.
     */
    @Override
    public void stopTtftvBanners() {
        LOGGER.info(LogMarkers.BANNER.marker, "stopTtftvBanners");
        ttftvBannerAdDisplayController.hide();
    }

    /**
     * Same flow as startBanners, but with the ttftv inline banner controllers.
     */
    @Override
    public void startTtftvInlineBanners(Activity activity, ViewGroup adContainer, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "startTtftvInlineBanners: {}", activity.hashCode());
        ttftvInlineBannerAdSelectorController.setActivity(activity);
        ttftvInlineBannerAdDisplayController.show(new DisplayContext(adContainer), activity, adDisplayCallback);
        LOGGER.debug("startTtftvInlineBanners() - Exit");
    }

    /**
     * Queues the ttftv inline banner selection with no pause check.
     */
    @Override
    public void preloadTtftvInlineBanners(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.BANNER.marker, "preloadTtftvInlineBanners: {}", activity.hashCode());
        ttftvInlineBannerAdSelectorControllerTaskExecutor.executeTask(() ->
                ttftvInlineBannerAdSelectorController.startSelection(activity, adLoadCallback)
        );
        LOGGER.debug("preloadTtftvInlineBanners() - Exit");
    }

    /**
     * Hides only the ttftv inline banner display.
     */
    @Override
    public void stopTtftvInlineBanners() {
        LOGGER.info(LogMarkers.BANNER.marker, "stopTtftvInlineBanners");
        ttftvInlineBannerAdDisplayController.hide();
    }

    /**
     * While paused, no selection is queued; the selector controller is registered as a lifecycle
     * observer instead, and activity and adLoadCallback are not passed on. For example, after
     * onPause a call here adds the selector, and the next onResume notifies it with
     * CLIENT_LIFECYCLE_RESUME. The cast requires the component's selector to be a
     * BaseAdSelectorController, or a ClassCastException is thrown.
     */
    @Override
    public void loadInterstitial(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.INTERSTITIAL.marker, "loadInterstitial");
        if (ForceStopCondition.isStopped()) {
            registerLifecycleObserver((BaseAdSelectorController) defaultInterstitialAdSelectorController);
        } else {
            defaultInterstitialSelectorControllerTaskExecutor.executeTask(() ->
                    defaultInterstitialAdSelectorController.startSelection(activity, adLoadCallback)
            );
        }
        LOGGER.debug("loadInterstitial() - Exit");
    }

    /**
     * Queued on the display executor, so the method returns before show runs; the outcome reaches
     * the caller only through adDisplayCallback.
     */
    @Override
    public void showInterstitial(Activity activity, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.INTERSTITIAL.marker, "showInterstitial");
        defaultInterstitialDisplayControllerTaskExecutor.executeTask(() ->
                defaultInterstitialAdDisplayController.show(activity, adDisplayCallback)
        );
        LOGGER.debug("showInterstitial() - Exit");
    }

    /**
     * Same deferral rule as loadInterstitial, but with the ttftv interstitial selector and its
     * executor.
     */
    @Override
    public void loadTtftvInterstitial(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.INTERSTITIAL.marker, "loadTtftvInterstitial");
        if (ForceStopCondition.isStopped()) {
            registerLifecycleObserver((BaseAdSelectorController) ttftvInterstitialAdSelectorController);
        } else {
            ttftvInterstitialAdSelectorControllerTaskExecutor.executeTask(() ->
                            ttftvInterstitialAdSelectorController.startSelection(activity, adLoadCallback)
            );
        }
        LOGGER.debug("loadInterstitial() - Exit");
    }

    /**
     * Queued on the ttftv interstitial display executor, with results reported through
     * adDisplayCallback.
     */
    @Override
    public void showTtftvInterstitial(Activity activity, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.INTERSTITIAL.marker, "showTtftvInterstitial");
        ttftvInterstitialAdDisplayControllerTaskExecutor.executeTask(() ->
                ttftvInterstitialAdDisplayController.show(activity, adDisplayCallback)
        );
        LOGGER.debug("showTtftvInterstitial() - Exit");
    }

    /**
     * While paused, the rewarded selector is registered for lifecycle notification instead of
     * starting a selection; otherwise the selection is queued with the caller's activity and
     * callback.
     */
    @Override
    public void loadRewarded(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.REWARDED.marker, "loadRewarded");
        if (ForceStopCondition.isStopped()) {
            registerLifecycleObserver((BaseAdSelectorController) defaultRewardedAdSelectorController);
        } else {
            defaultRewardedSelectorControllerTaskExecutor.executeTask(() ->
                    defaultRewardedAdSelectorController.startSelection(activity, adLoadCallback)
            );
        }
        LOGGER.debug("loadRewarded() - Exit");
    }

    /**
     * Queued on the rewarded display executor, so the method returns before the ad is shown.
     */
    @Override
    public void showRewarded(Activity activity, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.REWARDED.marker, "showRewarded");
        defaultRewardedDisplayControllerTaskExecutor.executeTask(() ->
                defaultRewardedAdDisplayController.show(activity, adDisplayCallback)
        );
        LOGGER.debug("showRewarded() - Exit");
    }

    /**
     * Follows the same paused-or-queued rule as the other fullpage loads, using the native
     * selector.
     */
    @Override
    public void loadNative(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.NATIVE.marker, "loadNative() - Enter");
        if (ForceStopCondition.isStopped()) {
            registerLifecycleObserver((BaseAdSelectorController) defaultNativeAdSelectorController);
        } else {
            defaultNativeSelectorControllerTaskExecutor.executeTask(() ->
                    defaultNativeAdSelectorController.startSelection(activity, adLoadCallback)
            );
        }
        LOGGER.debug("loadNative() - Exit");
    }

    /**
     * Answers synchronously from the display controller, so a showNative task still waiting in the
     * executor has not yet run when this returns.
     */
    @Override
    public boolean isNativeAdReady() {
        LOGGER.debug("isNativeAdReady() - Enter");
        boolean isAdReady = defaultNativeAdDisplayController.isAdReady();
        LOGGER.debug("isNativeAdReady() - isAdReadt = {} - Exit", isAdReady);
        return isAdReady;
    }

    /**
     * nativeViewMap is handed to the display controller unchanged inside the queued task; the
     * caller's views are used when that task runs, not at this call.
     */
    @Override
    public void showNative(Activity activity, O7AdsShowCallback adDisplayCallback, Map<String, View> nativeViewMap) {
        LOGGER.info(LogMarkers.NATIVE.marker, "showNative() - Enter");
        defaultNativeDisplayControllerTaskExecutor.executeTask(() ->
                defaultNativeAdDisplayController.show(activity, adDisplayCallback, nativeViewMap)
        );
        LOGGER.debug("showNative() - Exit");
    }

    /**
     * Runs immediately on the caller's thread rather than through the native display executor, so
     * it can run before a showNative task still waiting in the queue.
     */
    @Override
    public void closeNative() {
        LOGGER.info(LogMarkers.NATIVE.marker, "closeNative() - Enter");
        defaultNativeAdDisplayController.closeAd();
        LOGGER.debug("closeNative() - Exit");
    }

    /**
     * MREC loads use the ttftv MREC selector, with the same paused-or-queued rule as the other
     * loads.
     */
    @Override
    public void loadMrec(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.MREC.marker, "loadMrec() - Enter");
        if (ForceStopCondition.isStopped()) {
            registerLifecycleObserver((BaseAdSelectorController) ttftvMrecAdSelectorController);
        } else {
            ttftvMrecAdSelectorControllerTaskExecutor.executeTask(() ->
                    ttftvMrecAdSelectorController.startSelection(activity, adLoadCallback)
            );
        }
        LOGGER.debug("loadMrec() - Exit");
    }

    /**
     * Shown synchronously; unlike the banner controllers, this display controller takes the
     * activity first and the DisplayContext second.
     */
    @Override
    public void showMrec(Activity activity, ViewGroup adContainer, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.MREC.marker, "showMrec() - Enter");
        ttftvMrecAdDisplayController.show(activity, new DisplayContext(adContainer), adDisplayCallback);
        LOGGER.debug("showMrec() - Exit");
    }

    /**
     * Closes the MREC on the caller's thread.
     */
    @Override
    public void closeMrec() {
        LOGGER.info(LogMarkers.MREC.marker, "closeMrec() - Enter");
        ttftvMrecAdDisplayController.close();
        LOGGER.debug("closeMrec() - Exit");
    }

    /**
     * Same paused-or-queued rule, using the default splash selector.
     */
    @Override
    public void loadSplash(Activity activity, O7AdsLoadCallback adLoadCallback) {
        LOGGER.info(LogMarkers.SPLASH.marker, "loadSplash() - Enter");
        if (ForceStopCondition.isStopped()) {
            registerLifecycleObserver((BaseAdSelectorController) defaultSplashAdSelectorController);
        } else {
            defaultSplashSelectorControllerTaskExecutor.executeTask(() ->
                    defaultSplashAdSelectorController.startSelection(activity, adLoadCallback)
            );
        }
        LOGGER.debug("loadSplash() - Exit");
    }

    /**
     * Returns null in every case; the display itself is queued on the splash display executor and
     * reports through adDisplayCallback.
     */
    @Override
    public View showSplash(Activity activity, O7AdsShowCallback adDisplayCallback) {
        LOGGER.info(LogMarkers.SPLASH.marker, "showSplash() - Enter");
        defaultSplashDisplayControllerTaskExecutor.executeTask(() ->
                defaultSplashAdDisplayController.show(activity, adDisplayCallback)
        );
        LOGGER.debug("showSplash() - Exit");
        return null;
    }

    /**
     * Closes the splash on the caller's thread, outside the splash display executor.
     */
    @Override
    public void closeSplash() {
        LOGGER.info(LogMarkers.SPLASH.marker, "closeSplash() - Enter");
        defaultSplashAdDisplayController.closeAd();
        LOGGER.debug("closeSplash() - Exit");
    }

    /**
     * ServiceLoader finds NavidadInventoryProvider implementations declared in the classpath's
     * service files and creates each one lazily during iteration. Each provider receives
     * appServices, and if none are found the loop does nothing. A provider that cannot be loaded
     * throws ServiceConfigurationError, which propagates out of init.
     */
    private void getNavidadAdProviders(AppServices appServices){
        ServiceLoader<NavidadInventoryProvider> loader = ServiceLoader.load(NavidadInventoryProvider.class);
        for (NavidadInventoryProvider provider : loader){
            provider.provideProxyFactories(appServices);
        }
    }
}
