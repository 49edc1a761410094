/*
 * Turns an AdSelectors enum constant into a configured selector object, and maps backend selector,
 * ad type and SDK ids back to a constant. A static index, filled once at class load, groups every
 * constant by its backend selector id and ad type id. convertFromBeToType reads that index and
 * picks the constant whose ad unit type id matches the SDK id. An instance keeps one storage
 * controller per ad result family plus one notification handler. createInstance dispatches on the
 * constant to a builder that reads timeouts from the config and passes the matching controller;
 * each call builds a new selector and nothing is cached.
 */
package com.ixtenix.inventory.navidad.core.factories;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.AdjustableBannerPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.BannerPreloadableWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.BannerPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.DefaultBannerHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.TtftvBannerHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.TtftvBannerPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.TtftvInlineBannerHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hb.TtftvInlineBannerPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hybrid.BannerHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hybrid.TtftvBannerHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.hybrid.TtftvInlineBannerHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hb.DefaultInterstitialHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hb.InterstitialPreloadableWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hb.InterstitialPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hb.TtftvInterstitialHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hb.TtftvInterstitialPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hybrid.InterstitialHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.hybrid.TtftvInterstitialHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativePreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.natives.hb.DefaultNativeHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.natives.hb.NativePreloadableWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.natives.hb.NativePreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.natives.hybrid.NativeHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.hb.DefaultRewardedHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.hb.RewardedPreloadableWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.hb.RewardedPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.hybrid.RewardedHybridDynamicWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashPreloadableWaterfall03AdSelector;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.splash.hb.SplashPreloadableWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.ads.splash.hb.SplashPreloadableWaterfall02AdSelector;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.AdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder methods are a mix of public, protected and private. createInstance dispatches through
 * these methods rather than constructing selectors itself, so a subclass that overrides a public
 * or protected builder changes what createInstance returns for that constant, while the private
 * hybrid builders cannot be replaced that way.
 */
public class AdSelectorFactory {

    /**
     * Row key is the backend selector id and column key is the backend ad type id; the value lists
     * every constant sharing that pair, in enum declaration order. A list is needed because
     * several constants may carry the same pair and differ only by ad unit type, which
     * convertFromBeToType checks afterwards. The table is written only by the static block below
     * and is only read after that.
     */
    private static Table<String, String, List<AdSelectors>> selectorIdBeTypeIdIndex = HashBasedTable.create();

    // Index all selectors by their BE selector id and BE ad type id
    static {
        // Runs once when the class is initialised, before convertFromBeToType can read the table.
        // For example, if constants A and B both report selector id s and ad type t, the first
        // pass creates the list [A] under (s, t) and the second pass appends B, leaving [A, B].
        for (AdSelectors selector : AdSelectors.values()) {
            // Table.get returns null for a pair that has no cell yet, which is how the first
            // constant of each pair is detected.
            List<AdSelectors> adSelectors = selectorIdBeTypeIdIndex.get(selector.getBeSelectorId(), selector.getBeAdTypeId());
            if (adSelectors == null) {
                // A new mutable list is created so that later constants with the same pair can be
                // appended to it in place.
                List<AdSelectors> adSelectorsList = new ArrayList<>();
                adSelectorsList.add(selector);

                // The list is stored already holding its first element, so no cell in the table is
                // ever empty.
                selectorIdBeTypeIdIndex.put(selector.getBeSelectorId(), selector.getBeAdTypeId(), adSelectorsList);
            } else {
                // Appending to the list already held in the table updates the stored cell
                // directly, so no second put is needed.
                adSelectors.add(selector);
            }
        }
    }

    /**
     * Each controller is typed by its ad result class and handed to every RTB-capable selector of
     * that format, so all such selectors built by one factory share the same instance. The default
     * banner controller, for instance, goes to the header bidding, preloadable 01, 02 and 03 and
     * hybrid banner selectors. These fields are set only by the full constructor and never
     * reassigned.
     */
    private AdStorageController<DefaultBannerAdUnitResult> defaultBannerRtbAdStorageController;
    private AdStorageController<TtftvBannerAdUnitResult> ttftvBannerRtbAdStorageController;
    /**
     * Used only by the adjustable banner preloadable 02 selector; the adjustable banner plain
     * waterfall builder takes no controller at all.
     */
    private AdStorageController<AdjustableBannerAdUnitResult> adjustableBannerRtbAdStorageController;
    private AdStorageController<TtftvInlineBannerAdUnitResult> ttftvInlineBannerRtbAdStorageController;
    private AdStorageController<DefaultInterstitialAdUnitResult> defaultInterstitialRtbAdStorageController;
    /**
     * Shared by the TTFTV interstitial header bidding, preloadable 02, preloadable 03 and hybrid
     * selectors; there is no TTFTV interstitial preloadable 01 case.
     */
    private AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialRtbAdStorageController;
    private AdStorageController<DefaultRewardedAdUnitResult> defaultRewardedRtbAdStorageController;
    private AdStorageController<DefaultNativeAdUnitResult> defaultNativeRtbAdStorageController;
    /**
     * Used by the MREC preloadable 02 and 03 selectors only; the MREC plain waterfall selector
     * takes no controller.
     */
    private AdStorageController<TtftvMrecAdUnitResult> ttftvMrecRtbAdStorageController;
    /**
     * Used by the splash preloadable 01, 02 and 03 selectors; createInstance has no splash header
     * bidding or hybrid case.
     */
    private AdStorageController<DefaultSplashAdUnitResult> defaultSplashRtbAdStorageController;
    /**
     * The same handler instance is passed as the last constructor argument to every selector that
     * also receives a storage controller.
     */
    private RtbNotificationHandler rtbNotificationHandler;

    /**
     * The parameter order puts the adjustable banner controller before the TTFTV banner
     * controller, unlike the field declarations, so callers passing arguments by position must
     * follow this parameter list. All eleven values are kept by reference.
     */
    public AdSelectorFactory(AdStorageController<DefaultBannerAdUnitResult> defaultBannerRtbAdStorageController,
                             AdStorageController<AdjustableBannerAdUnitResult> adjustableBannerRtbAdStorageController,
                             AdStorageController<TtftvBannerAdUnitResult> ttftvBannerRtbAdStorageController,
                             AdStorageController<TtftvInlineBannerAdUnitResult> ttftvInlineBannerRtbAdStorageController, AdStorageController<DefaultInterstitialAdUnitResult> defaultInterstitialRtbAdStorageController,
                             AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialRtbAdStorageController,
                             AdStorageController<DefaultRewardedAdUnitResult> defaultRewardedRtbAdStorageController,
                             AdStorageController<DefaultNativeAdUnitResult> defaultNativeRtbAdStorageController,
                             AdStorageController<TtftvMrecAdUnitResult> ttftvMrecRtbAdStorageController,
                             AdStorageController<DefaultSplashAdUnitResult> defaultSplashRtbAdStorageController,
                             RtbNotificationHandler rtbNotificationHandler) {
        // Arguments are stored as given with no null checks here, so a null controller is passed
        // straight on to each selector built from it.
        this.defaultBannerRtbAdStorageController = defaultBannerRtbAdStorageController;
        this.ttftvBannerRtbAdStorageController = ttftvBannerRtbAdStorageController;
        this.adjustableBannerRtbAdStorageController = adjustableBannerRtbAdStorageController;
        this.ttftvInlineBannerRtbAdStorageController = ttftvInlineBannerRtbAdStorageController;
        this.defaultInterstitialRtbAdStorageController = defaultInterstitialRtbAdStorageController;
        this.ttftvInterstitialRtbAdStorageController = ttftvInterstitialRtbAdStorageController;
        this.defaultRewardedRtbAdStorageController = defaultRewardedRtbAdStorageController;
        this.defaultNativeRtbAdStorageController = defaultNativeRtbAdStorageController;
        this.ttftvMrecRtbAdStorageController = ttftvMrecRtbAdStorageController;
        this.defaultSplashRtbAdStorageController = defaultSplashRtbAdStorageController;
        this.rtbNotificationHandler = rtbNotificationHandler;
    }

    /**
     * Leaves every controller and the handler null, so any selector built by this instance that
     * takes them receives null. The ten plain waterfall builders read none of these fields and
     * behave the same under either constructor.
     */
    public AdSelectorFactory() {
    }

    /**
     * Returns a newly built selector for the given constant; the executor is passed through
     * unchanged and only the config's timeout getters are read. A null constant makes the enum
     * switch throw NullPointerException before any case runs, and a constant with no case reaches
     * the default branch.
     */
    public AdSelector createInstance(AdSelectors adSelector,
                                     TaskExecutorService executor,
                                     NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        // Cases are grouped by selector family: plain waterfall, header bidding, preloadable 01,
        // 02 and 03, and hybrid dynamic 01. Within a family, each builder picks the storage
        // controller that matches the ad format.
        switch (adSelector) {
            case BANNER_WATERFALL:
                return getDefaultBannerWaterfallAdSelector(executor, adSelectorConfig);

            case TTFTV_BANNER_WATERFALL:
                return getTtftvBannerWaterfallAdSelector(executor, adSelectorConfig);

            case ADJUSTABLE_BANNER_WATERFALL:
                return getAdjustableBannerWaterfallAdSelector(executor, adSelectorConfig);

            case TTFTV_INLINE_BANNER_WATERFALL:
                return getTtftvInlineBannerWaterfallAdSelector(executor, adSelectorConfig);

            case INTERSTITIAL_WATERFALL:
                return getDefaultInterstitialWaterfallAdSelector(executor, adSelectorConfig);

            case TTFTV_INTERSTITIAL_WATERFALL:
                return getTtftvInterstitialWaterfallAdSelector(executor, adSelectorConfig);

            case REWARDED_VIDEO_WATERFALL:
                return getDefaultRewardedWaterfallAdSelector(executor, adSelectorConfig);

            case NATIVE_WATERFALL:
                return getDefaultNativeWaterfallAdSelector(executor, adSelectorConfig);

            case SPLASH_WATERFALL:
                return getDefaultSplashWaterfallAdSelector(executor, adSelectorConfig);

            // MREC exists only as a TTFTV variant, in plain, preloadable 02 and preloadable 03
            // forms; no MREC header bidding, preloadable 01 or hybrid case exists.
            case TTFTV_MREC_WATERFALL:
                return getTtftvMrecWaterfallAdSelector(executor, adSelectorConfig);
            // Header bidding cases cover banner, TTFTV banner, TTFTV inline banner, interstitial,
            // TTFTV interstitial, rewarded and native. Each builder pairs the selector with that
            // format's RTB storage controller and the shared notification handler.
            case BANNER_HB_WATERFALL:
                return getHbBannerWaterfallAdSelector(executor, adSelectorConfig);

            case TTFTV_BANNER_HB_WATERFALL:
                return getTtftvHbBannerWaterfallAdSelector(executor, adSelectorConfig);

            case TTFTV_INLINE_BANNER_HB_WATERFALL:
                return getTtftvInlineHbBannerWaterfallAdSelector(executor, adSelectorConfig);

            case INTERSTITIAL_HB_WATERFALL:
                return getHbInterstitialWaterfallAdSelector(executor, adSelectorConfig);

            case TTFTV_INTERSTITIAL_HB_WATERFALL:
                return getTtftvHbInterstitialWaterfallAdSelector(executor, adSelectorConfig);

            // The rewarded and native header bidding constants end in HEADERBIDDING rather than
            // HB_WATERFALL but are routed to builders of the same shape as the other header
            // bidding cases.
            case REWARDED_VIDEO_HEADERBIDDING:
                return getHbRewardedWaterfallAdSelector(executor, adSelectorConfig);

            case NATIVE_HEADERBIDDING:
                return getHbNativeWaterfallAdSelector(executor, adSelectorConfig);

            // Preloadable 01 exists for banner, interstitial, rewarded, native and splash, each
            // using the default-format controller of its ad type.
            case BANNER_PRELOADABLE_WATERFALL_01:
                return getBannerPreloadableWaterfall01AdSelector(executor, adSelectorConfig);

            case INTERSTITIAL_PRELOADABLE_WATERFALL_01:
                return getInterstitialPreloadableWaterfall01AdSelector(executor, adSelectorConfig);

            case REWARDED_VIDEO_PRELOADABLE_WATERFALL_01:
                return getRewardedPreloadableWaterfall01AdSelector(executor, adSelectorConfig);

            case NATIVE_PRELOADABLE_WATERFALL_01:
                return getNativePreloadableWaterfall01AdSelector(executor, adSelectorConfig);

            case SPLASH_PRELOADABLE_WATERFALL_01:
                return getSplashPreloadableWaterfall01AdSelector(executor, adSelectorConfig);

            // Preloadable 02 builders also read the waterfall pause value from the config; the
            // adjustable banner controller is used only in this family.
            case BANNER_PRELOADABLE_WATERFALL_02:
                return getBannerPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case TTFTV_BANNER_PRELOADABLE_WATERFALL_02:
                return getTtftvBannerPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case TTFTV_INLINE_BANNER_PRELOADABLE_WATERFALL_02:
                return getTtftvInlineBannerPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case ADJUSTABLE_BANNER_PRELOADABLE_WATERFALL_02:
                return getAdjustableBannerPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case INTERSTITIAL_PRELOADABLE_WATERFALL_02:
                return getInterstitialPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_02:
                return getTtftvInterstitialPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case REWARDED_VIDEO_PRELOADABLE_WATERFALL_02:
                return getRewardedPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case NATIVE_PRELOADABLE_WATERFALL_02:
                return getNativePreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            case SPLASH_PRELOADABLE_WATERFALL_02:
                return getSplashPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            // The case name carries the TTFTV prefix while the builder name does not; the builder
            // still passes the TTFTV MREC controller.
            case TTFTV_MREC_PRELOADABLE_WATERFALL_02:
                return getMrecPreloadableWaterfall02AdSelector(executor, adSelectorConfig);

            // Preloadable 03 builders read three config values: the selector timeout, the
            // waterfall pause and the adapter extended load timeout.
            case BANNER_PRELOADABLE_WATERFALL_03:
                return getBannerPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case TTFTV_BANNER_PRELOADABLE_WATERFALL_03:
                return getTtftvBannerPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case TTFTV_INLINE_BANNER_PRELOADABLE_WATERFALL_03:
                return getTtftvInlineBannerPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case INTERSTITIAL_PRELOADABLE_WATERFALL_03:
                return getInterstitialPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_03:
                return getTtftvInterstitialPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case REWARDED_VIDEO_PRELOADABLE_WATERFALL_03:
                return getRewardedPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case NATIVE_PRELOADABLE_WATERFALL_03:
                return getNativePreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case SPLASH_PRELOADABLE_WATERFALL_03:
                return getSplashPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            case TTFTV_MREC_PRELOADABLE_WATERFALL_03:
                return getMrecPreloadableWaterfall03AdSelector(executor, adSelectorConfig);

            // Hybrid dynamic 01 builders are private and take only the selector timeout, like the
            // header bidding ones, with no pause or extended load value.
            case BANNER_HYBRID_DYNAMIC_WATERFALL_01:
                return getBannerHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            case TTFTV_BANNER_HYBRID_DYNAMIC_WATERFALL_01:
                return getTtftvBannerHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            case TTFTV_INLINE_BANNER_HYBRID_DYNAMIC_WATERFALL_01:
                return getTtftvInlineBannerHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            case INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01:
                return getInterstitialHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            case TTFTV_INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01:
                return getTtftvInterstitialHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            case REWARDED_HYBRID_DYNAMIC_WATERFALL_01:
                return getRewardedHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            case NATIVE_HYBRID_DYNAMIC_WATERFALL_01:
                return getNativeHybridDynamicWaterfall01AdSelector(executor, adSelectorConfig);

            // Reached by any AdSelectors constant without a case above, so adding a constant to
            // the enum requires a matching case here or createInstance throws
            // IllegalStateException at runtime. The message embeds the constant's toString.
            default:
                throw new IllegalStateException(String.format("There is no ad selector class available for %s enum.", adSelector.toString()));
        }
    }

    /**
     * Plain waterfall selectors receive only the executor and the selector timeout; they get no
     * storage controller, RtbSelectorUtil or notification handler, so they do not depend on which
     * constructor built the factory.
     */
    public DefaultBannerWaterfallAdSelector getDefaultBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new DefaultBannerWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Same two-argument shape as the default banner builder, for the TTFTV banner format.
     */
    public TtftvBannerWaterfallAdSelector getTtftvBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new TtftvBannerWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Plain adjustable banner selector; unlike the adjustable preloadable 02 selector it receives
     * no storage controller.
     */
    public AdjustableBannerWaterfallAdSelector getAdjustableBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new AdjustableBannerWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Same two-argument shape, for the TTFTV inline banner format.
     */
    public TtftvInlineBannerWaterfallAdSelector getTtftvInlineBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new TtftvInlineBannerWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Protected, unlike the four public banner builders above, so a subclass may override it and
     * createInstance will then use the override for INTERSTITIAL_WATERFALL.
     */
    protected DefaultInterstitialWaterfallAdSelector getDefaultInterstitialWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new DefaultInterstitialWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Protected plain builder for the TTFTV interstitial format; receives only the executor and
     * timeout.
     */
    protected TtftvInterstitialWaterfallAdSelector getTtftvInterstitialWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new TtftvInterstitialWaterfallAdSelector(executor, selectorTimeout);
    }


    /**
     * Protected plain builder for rewarded video; the rewarded controller is not used here.
     */
    protected DefaultRewardedWaterfallAdSelector getDefaultRewardedWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new DefaultRewardedWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * The config contributes only the timeout, while the default banner controller and the handler
     * come from fields shared with the other default banner RTB selectors.
     */
    public DefaultBannerHbWaterfallAdSelector getHbBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        // A new RtbSelectorUtil is built on each call, so no util object is shared between
        // selectors, unlike the controller and handler.
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultBannerHbWaterfallAdSelector(defaultBannerRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Passes the TTFTV banner controller, the same instance given to the TTFTV banner preloadable
     * 02, preloadable 03 and hybrid selectors.
     */
    public TtftvBannerHbWaterfallAdSelector getTtftvHbBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvBannerHbWaterfallAdSelector(ttftvBannerRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Passes the TTFTV inline banner controller, shared with the TTFTV inline preloadable 02,
     * preloadable 03 and hybrid selectors.
     */
    public TtftvInlineBannerHbWaterfallAdSelector getTtftvInlineHbBannerWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInlineBannerHbWaterfallAdSelector(ttftvInlineBannerRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Passes the default interstitial controller, shared with the interstitial preloadable 01, 02,
     * 03 and hybrid selectors.
     */
    public DefaultInterstitialHbWaterfallAdSelector getHbInterstitialWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultInterstitialHbWaterfallAdSelector(defaultInterstitialRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Passes the TTFTV interstitial controller, shared with the TTFTV interstitial preloadable 02,
     * 03 and hybrid selectors.
     */
    public TtftvInterstitialHbWaterfallAdSelector getTtftvHbInterstitialWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInterstitialHbWaterfallAdSelector(ttftvInterstitialRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Passes the default rewarded controller, shared with the rewarded preloadable 01, 02, 03 and
     * hybrid selectors.
     */
    public DefaultRewardedHbWaterfallAdSelector getHbRewardedWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultRewardedHbWaterfallAdSelector(defaultRewardedRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Passes the default native controller, shared with the native preloadable 01, 02, 03 and
     * hybrid selectors.
     */
    public DefaultNativeHbWaterfallAdSelector getHbNativeWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultNativeHbWaterfallAdSelector(defaultNativeRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Preloadable 01 builders take the same five arguments in the same order as the header bidding
     * builders: controller, executor, timeout, util and handler.
     */
    public BannerPreloadableWaterfall01AdSelector getBannerPreloadableWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new BannerPreloadableWaterfall01AdSelector(defaultBannerRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Uses the default interstitial controller, as the interstitial header bidding builder does.
     */
    public InterstitialPreloadableWaterfall01AdSelector getInterstitialPreloadableWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new InterstitialPreloadableWaterfall01AdSelector(defaultInterstitialRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Uses the default rewarded controller, as the rewarded header bidding builder does.
     */
    public RewardedPreloadableWaterfall01AdSelector getRewardedPreloadableWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new RewardedPreloadableWaterfall01AdSelector(defaultRewardedRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Uses the default native controller, as the native header bidding builder does.
     */
    public NativePreloadableWaterfall01AdSelector getNativePreloadableWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new NativePreloadableWaterfall01AdSelector(defaultNativeRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Protected plain builder for native; the native controller is not passed.
     */
    protected DefaultNativeWaterfallAdSelector getDefaultNativeWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new DefaultNativeWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Protected plain builder for splash; the splash controller is not passed.
     */
    protected DefaultSplashWaterfallAdSelector getDefaultSplashWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new DefaultSplashWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Protected plain builder for the TTFTV MREC format; the MREC controller is not passed.
     */
    protected TtftvMrecWaterfallAdSelector getTtftvMrecWaterfallAdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        return new TtftvMrecWaterfallAdSelector(executor, selectorTimeout);
    }

    /**
     * Protected, while the other four preloadable 01 builders are public, so only this one of them
     * can be overridden from a subclass outside the package.
     */
    protected SplashPreloadableWaterfall01AdSelector getSplashPreloadableWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new SplashPreloadableWaterfall01AdSelector(defaultSplashRtbAdStorageController, executor, selectorTimeout, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Argument order is controller, executor, selector timeout, pause, util, handler. The two int
     * values sit next to each other, so swapping the two getters would still compile and silently
     * exchange the values.
     */
    protected BannerPreloadableWaterfall02AdSelector getBannerPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        // Read from the same config object as the selector timeout and passed unchanged as the
        // fourth constructor argument.
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new BannerPreloadableWaterfall02AdSelector(defaultBannerRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the TTFTV banner controller.
     */
    protected TtftvBannerPreloadableWaterfall02AdSelector getTtftvBannerPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvBannerPreloadableWaterfall02AdSelector(ttftvBannerRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * The only builder that passes the adjustable banner controller.
     */
    protected AdjustableBannerPreloadableWaterfall02AdSelector getAdjustableBannerPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new AdjustableBannerPreloadableWaterfall02AdSelector(adjustableBannerRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the TTFTV inline banner controller.
     */
    protected TtftvInlineBannerPreloadableWaterfall02AdSelector getTtftvInlineBannerPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig
            adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInlineBannerPreloadableWaterfall02AdSelector(ttftvInlineBannerRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the default interstitial controller.
     */
    protected InterstitialPreloadableWaterfall02AdSelector getInterstitialPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new InterstitialPreloadableWaterfall02AdSelector(defaultInterstitialRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the TTFTV interstitial controller.
     */
    protected TtftvInterstitialPreloadableWaterfall02AdSelector getTtftvInterstitialPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInterstitialPreloadableWaterfall02AdSelector(ttftvInterstitialRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the default rewarded controller.
     */
    protected RewardedPreloadableWaterfall02AdSelector getRewardedPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new RewardedPreloadableWaterfall02AdSelector(defaultRewardedRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the default native controller.
     */
    protected NativePreloadableWaterfall02AdSelector getNativePreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new NativePreloadableWaterfall02AdSelector(defaultNativeRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the default splash controller.
     */
    protected SplashPreloadableWaterfall02AdSelector getSplashPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new SplashPreloadableWaterfall02AdSelector(defaultSplashRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Same six-argument shape, using the TTFTV MREC controller.
     */
    protected TtftvMrecPreloadableWaterfall02AdSelector getMrecPreloadableWaterfall02AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvMrecPreloadableWaterfall02AdSelector(ttftvMrecRtbAdStorageController, executor, selectorTimeout, waterfallPauseTimeoutSecs, rtbSelectorUtil, rtbNotificationHandler);
    }

    /**
     * Three adjacent int arguments follow the executor in the order timeout, pause, extended load.
     * Since all three are int, a reordering would compile without error, so the order here must
     * match the selector constructor's parameter order.
     */
    protected DefaultBannerPreloadableWaterfall03AdSelector getBannerPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        // Only the preloadable 03 builders read getAdapterExtendedLoadTimeoutSecs; no other family
        // receives this value.
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultBannerPreloadableWaterfall03AdSelector(
                defaultBannerRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the TTFTV banner controller.
     */
    protected TtftvBannerPreloadableWaterfall03AdSelector getTtftvBannerPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvBannerPreloadableWaterfall03AdSelector(
                ttftvBannerRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the TTFTV inline banner controller.
     */
    protected TtftvInlineBannerPreloadableWaterfall03AdSelector getTtftvInlineBannerPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig
            adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInlineBannerPreloadableWaterfall03AdSelector(
                ttftvInlineBannerRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the default interstitial controller.
     */
    protected DefaultInterstitialPreloadableWaterfall03AdSelector getInterstitialPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultInterstitialPreloadableWaterfall03AdSelector(
                defaultInterstitialRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the TTFTV interstitial controller.
     */
    protected TtftvInterstitialPreloadableWaterfall03AdSelector getTtftvInterstitialPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInterstitialPreloadableWaterfall03AdSelector(
                ttftvInterstitialRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the default rewarded controller.
     */
    protected DefaultRewardedPreloadableWaterfall03AdSelector getRewardedPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultRewardedPreloadableWaterfall03AdSelector(
                defaultRewardedRtbAdStorageController,
                executor, selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the default native controller.
     */
    protected DefaultNativePreloadableWaterfall03AdSelector getNativePreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultNativePreloadableWaterfall03AdSelector(
                defaultNativeRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the default splash controller.
     */
    protected DefaultSplashPreloadableWaterfall03AdSelector getSplashPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new DefaultSplashPreloadableWaterfall03AdSelector(
                defaultSplashRtbAdStorageController,
                executor,
                selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Same seven-argument shape, using the TTFTV MREC controller.
     */
    protected TtftvMrecPreloadableWaterfall03AdSelector getMrecPreloadableWaterfall03AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        int waterfallPauseTimeoutSecs = adSelectorConfig.getWaterfallPauseSecs();
        int adapterExtendedLoadTimeoutSecs = adSelectorConfig.getAdapterExtendedLoadTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvMrecPreloadableWaterfall03AdSelector(
                ttftvMrecRtbAdStorageController,
                executor, selectorTimeout,
                waterfallPauseTimeoutSecs,
                adapterExtendedLoadTimeoutSecs,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Private, so it is reachable only through createInstance and cannot be overridden. It passes
     * the default banner controller shared with the other default banner RTB selectors.
     */
    private BannerHybridDynamicWaterfall01AdSelector getBannerHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new BannerHybridDynamicWaterfall01AdSelector(
                defaultBannerRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Private hybrid builder using the TTFTV banner controller and only the selector timeout.
     */
    private TtftvBannerHybridDynamicWaterfall01AdSelector getTtftvBannerHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvBannerHybridDynamicWaterfall01AdSelector(
                ttftvBannerRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Private hybrid builder using the TTFTV inline banner controller and only the selector
     * timeout.
     */
    private TtftvInlineBannerHybridDynamicWaterfall01AdSelector getTtftvInlineBannerHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInlineBannerHybridDynamicWaterfall01AdSelector(
                ttftvInlineBannerRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Declared to return the AdSelector interface rather than the concrete class, unlike the three
     * hybrid banner builders; createInstance needs only AdSelector, so either return type works
     * there.
     */
    private AdSelector getInterstitialHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new InterstitialHybridDynamicWaterfall01AdSelector(
                defaultInterstitialRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Private hybrid builder using the TTFTV interstitial controller.
     */
    private AdSelector getTtftvInterstitialHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new TtftvInterstitialHybridDynamicWaterfall01AdSelector(
                ttftvInterstitialRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Private hybrid builder using the default rewarded controller.
     */
    private AdSelector getRewardedHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new RewardedHybridDynamicWaterfall01AdSelector(
                defaultRewardedRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                rtbNotificationHandler);
    }

    /**
     * Private hybrid builder using the default native controller; the last case createInstance
     * dispatches to.
     */
    private AdSelector getNativeHybridDynamicWaterfall01AdSelector(TaskExecutorService executor, NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        int selectorTimeout = adSelectorConfig.getSelectorTimeoutSecs();
        RtbSelectorUtil rtbSelectorUtil = new RtbSelectorUtil();
        return new NativeHybridDynamicWaterfall01AdSelector(
                defaultNativeRtbAdStorageController,
                executor,
                selectorTimeout,
                rtbSelectorUtil,
                 rtbNotificationHandler);
    }

    /**
     * Static lookup from backend ids to an enum constant, independent of any factory instance. It
     * finds the constants registered under the selector and ad type pair, then returns the first
     * one, in enum declaration order, whose ad unit type id equals the SDK id with every
     * underscore turned into a hyphen. Every failure raises IllegalStateException; it never
     * returns null.
     */
    public static AdSelectors convertFromBeToType(String beSelectorId, String beAdTypeId, String beSdkId) {
        // The index is complete once the class is initialised, so the lookup needs no locking or
        // lazy setup.
        List<AdSelectors> adSelectorsList = selectorIdBeTypeIdIndex.get(beSelectorId, beAdTypeId);
        if (adSelectorsList == null) {
            // Thrown when no constant carries this selector and ad type pair at all.
            throw new IllegalStateException(String.format("No adSelector registered for BE ids [beSeletorId: %s, beTypeId: %s]", beSelectorId, beAdTypeId));
        }

        // When two constants in the list have the same ad unit type id, the one declared first in
        // the enum wins.
        for (AdSelectors adSelector: adSelectorsList) {
            if(adSelector == null) {
                throw new IllegalStateException(String.format("No adSelector registered for BE ids [beSeletorId: %s, beTypeId: %s]", beSelectorId, beAdTypeId));
            } else {
                // For example, an SDK id of x_y becomes x-y before the equals check, so a constant
                // whose ad unit type id is x-y matches, while one whose id is x_y never does.
                // replaceAll treats the underscore as a regular expression, in which it has no
                // special meaning. A null beSdkId throws NullPointerException here.
                if (adSelector.getAdUnitType().getId().equals(beSdkId.replaceAll("_", "-"))) {
                    return adSelector;
                }
            }
        }
        // Reached when the pair is registered but no constant in its list has a matching ad unit
        // type id; the message names only the selector and ad type ids, not the SDK id that failed
        // to match.
        throw new IllegalStateException(String.format("No adSelector registered for BE ids [beSeletorId: %s, beTypeId: %s]", beSelectorId, beAdTypeId));
    }
}
