/*
 * Takes the JSON config from the wrapped RemoteConfigService, parses it into a NavidAdConfig and
 * rebuilds each ad unit. Adapters, filters and stop conditions are dropped when their switch in
 * the default shared preferences is off, and some adapters get a test-mode flag written into their
 * ext map. Switch keys come from NavidadSettingsUtil.getPreferencesKey with the prefix
 * "switch_preference", and a missing key means keep. The rebuilt config is serialized back to a
 * string. A config that cannot be parsed, a null config or a serialization failure each yield an
 * empty string. Only getConfig is supported; the other parsing methods throw
 * UnsupportedOperationException.
 */
package com.ixtenix.inventory.navidad.settings.services;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdAdapterConfig;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdSelectorConfig;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdUnitConfig;
import com.ixtenix.inventory.navidad.settings.NavidadSettingsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugRemoteConfigService implements RemoteConfigService {

    private final Logger log = LoggerFactory.getLogger("navidad");

    private Context context;
    private RemoteConfigService remoteConfigService;

    public DebugRemoteConfigService(Context context, RemoteConfigService originalRemoteConfigService) {
        this.context = context;
        this.remoteConfigService = originalRemoteConfigService;
    }

    @Override
    public String getConfig() {
        // Fetched and filtered on every call with no caching, so changed switches apply the next
        // time the config is read.
        String originalConfig = remoteConfigService.getConfig();
        NavidAdConfig adConfig;
        try {
            adConfig = Util.JSONStringToObj(originalConfig, NavidAdConfig.class);
        } catch (IOException e) {
            log.debug("DebugRemoteConfigService could not parse config.");
            // Returns an empty string, not the unmodified original, when parsing fails.
            return "";
        }

        if (adConfig == null) {
            log.debug("DebugRemoteConfigService got null config");
            return "";
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        List<NavidAdConfig.AdUnitConfig> adUnits = adConfig.getAdUnits();
        List<NavidAdConfig.AdUnitConfig> newAdUnits = new ArrayList<>();

        // Keeps the original order of the ad units; each one is replaced by its filtered copy.
        for (NavidAdConfig.AdUnitConfig adUnit : adUnits) {
            newAdUnits.add(filterAdUnit(adUnit, sharedPreferences));
        }

        // The builder is given only the filtered ad unit list.
        NavidAdConfig.NavidAdConfigBuilder adConfigBuilder = new NavidAdConfig.NavidAdConfigBuilder();
        adConfigBuilder.adUnits(newAdUnits);
        NavidAdConfig newAdConfig = adConfigBuilder.build();
        // Stays empty if serialization throws below.
        String newConfig = "";

        try {
            newConfig = Util.serializeJavaObjectAsString(newAdConfig);
        } catch (IOException e) {
            log.debug("Something went wrong with serializing modified configuration.", e);
        }

        return newConfig;
    }

    @Override
    public <T> T getAdConfig(Class<T> objectClass) {
        // These operations are not offered by this wrapper; callers get the config only as a
        // string from getConfig.
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T parseMapToClass(Map<String, ?> rawAdConfig, Class<T> objectClass) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T deserializeJsonString(String jsonString, Class<T> objectClass) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String serializeJavaObjectAsString(Object javaObject) throws IOException {
        throw new UnsupportedOperationException();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the wrapped service, whose getConfig gives the config without any filtering.
     */
    public RemoteConfigService getOriginalRemoteConfigService() {
        return remoteConfigService;
    }

    /**
     * Builds a new selector map under the same keys. Each selector keeps only its enabled
     * adapters, and each kept adapter keeps only its enabled filters. The unit's other fields are
     * copied unchanged.
     */
    private AdUnitConfig filterAdUnit(AdUnitConfig adUnit, SharedPreferences sharedPreferences) {
        Map<String, AdSelectorConfig> adSelectorConfigList = adUnit.getAdSelectorConfigs();
        Map<String, AdSelectorConfig> newMap = new HashMap<>();
        for (Map.Entry<String, AdSelectorConfig> entry : adSelectorConfigList.entrySet()) {
            AdSelectorConfig adSelectorConfig = entry.getValue();
            List<AdAdapterConfig> adAdapters = adSelectorConfig.getAdAdapterConfigs();
            List<AdAdapterConfig> newAdapters = new ArrayList<>();
            for (AdAdapterConfig adapterConfig : adAdapters) {
                String adProviderId = adapterConfig.getAdProviderId();
                // The adapter switch is keyed by ad unit id, selector map key and provider id. For
                // example, unit "u1", selector "s1" and provider "p1" give
                // getPreferencesKey("switch_preference", "u1", "s1", "p1").
                String key = NavidadSettingsUtil.getPreferencesKey("switch_preference",
                        adUnit.getId(), entry.getKey(), adProviderId);
                // Defaults to true, so only an explicit false removes the adapter.
                boolean shouldShowAdapter = sharedPreferences.getBoolean(key, true);
                if (shouldShowAdapter) {
                    List<String> filterList = adapterConfig.getFilterList();
                    List<String> newFilterList = new ArrayList<>();
                    for (String filter : filterList) {
                        // The provider id is not part of the filter key, so a filter name used by
                        // two adapters of one selector is controlled by a single switch.
                        String keyFilter = NavidadSettingsUtil
                                .getPreferencesKey("switch_preference", adUnit.getId(), entry.getKey(), filter);
                        boolean shouldShow = sharedPreferences.getBoolean(keyFilter, true);
                        if (shouldShow) {
                            newFilterList.add(filter);
                        }
                    }
                    // The test-mode flag is put into the map this method receives, and that map
                    // becomes the new adapter's ext.
                    Map<String, Object> adapterExt = modifyAdAdapterConfigExt(adapterConfig.getSdkId(), adapterConfig.getFactoryImplementation(), adapterConfig.getExt(), sharedPreferences);
                    // Every field is copied from the old adapter except filterList and ext, which
                    // take the filtered values.
                    AdAdapterConfig configuration = AdAdapterConfig.builder()
                            .sdkId(adapterConfig.getSdkId())
                            .adProviderId(adapterConfig.getAdProviderId())
                            .factoryImplementation(adapterConfig.getFactoryImplementation())
                            .adapterLoadTimeoutSecs(adapterConfig.getAdapterLoadTimeoutSecs())
                            .adapterShowTimeoutSecs(adapterConfig.getAdapterShowTimeoutSecs())
                            .bannerRefreshIntervalSecs(adapterConfig.getBannerRefreshIntervalSecs())
                            .bannerReloadIntervalSecs(adapterConfig.getBannerReloadIntervalSecs())
                            .creativeContentType(adapterConfig.getCreativeContentType())
                            .iba(adapterConfig.isIba())
                            .filterList(newFilterList)
                            .placement(adapterConfig.getPlacement())
                            .ext(adapterExt)
                            .score(adapterConfig.getScore())
                            .priceTarget(adapterConfig.getPriceTarget())
                            .dataSharingAllowed(adapterConfig.isDataSharingAllowed())
                            .build();

                    newAdapters.add(configuration);
                }
            }

            List<String> adSelectorStopConditions = adSelectorConfig.getStopConditions();
            List<String> newStopConditions = new ArrayList<>();

            for (String condition : adSelectorStopConditions) {
                // The selector part of the key is empty, so one switch per condition name covers
                // that condition in every selector of the ad unit.
                String key = NavidadSettingsUtil
                        .getPreferencesKey("switch_preference", adUnit.getId(), "", condition);
                boolean shouldShow = sharedPreferences.getBoolean(key, true);
                if (shouldShow) {
                    newStopConditions.add(condition);
                }
            }

            // Positional arguments must follow the AdSelectorConfig constructor's order. Only the
            // adapter list and stop conditions differ from the source selector.
            AdSelectorConfig adSelectorConfigNew = new AdSelectorConfig(
                    adSelectorConfig.getId(),
                    adSelectorConfig.getSelectorTimeoutSecs(),
                    adSelectorConfig.getAdapterLoadTimeoutSecs(),
                    adSelectorConfig.getBannerReloadIntervalSecs(),
                    adSelectorConfig.getBannerRefreshIntervalSecs(),
                    adSelectorConfig.getMaxIteration(),
                    adSelectorConfig.getMaxStorageSize(),
                    adSelectorConfig.getWaterfallPauseSecs(),
                    adSelectorConfig.getAdapterExtendedLoadTimeoutSecs(),
                    adSelectorConfig.getParams(),
                    newAdapters,
                    newStopConditions
            );

            newMap.put(entry.getKey(), adSelectorConfigNew);
        }

        return new AdUnitConfig(adUnit.getId(), adUnit.getType(), adUnit.getDisplayStrategyConfig(), newMap);
    }

    private Map<String, Object> modifyAdAdapterConfigExt(String sdkId, String factoryImplementation, Map<String, Object> originalMap, SharedPreferences sharedPreferences) {
        // With no factory implementation, the ext map is returned untouched.
        if (factoryImplementation != null) {
            AdAdapterFactoryImpls factoryImpls = AdAdapterFactoryImpls.convertFromBeToType(factoryImplementation);
            // The name match on sdkId ignores case. Reaching this test requires a non-null sdkId
            // whenever factoryImplementation is set, or toLowerCase throws.
            if (factoryImpls == AdAdapterFactoryImpls.S2S || factoryImpls == AdAdapterFactoryImpls.HB || sdkId.toLowerCase(Locale.ENGLISH).contains("Amazon".toLowerCase(Locale.ENGLISH))) {
                boolean changeBannerTestMode = sharedPreferences.getBoolean(context.getString(R.string.inventory_rtb_test_mode_switch_key), false);
                // Written even when the switch is off, so a "t" value that came from the remote
                // config is overwritten with false.
                originalMap.put("t", changeBannerTestMode);
            }

            // If both conditions match, this later write decides the final "t" value.
            if (factoryImpls == AdAdapterFactoryImpls.MEDIATION && sdkId.toLowerCase(Locale.ENGLISH).contains("SupersonicAds".toLowerCase(Locale.ENGLISH))) {
                boolean changeMediationTestMode = sharedPreferences.getBoolean(context.getString(R.string.inventory_is_mediation_test_mode_switch_key), false);
                originalMap.put("t", changeMediationTestMode);
            }
        }
        return originalMap;
    }
}
