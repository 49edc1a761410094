/*
 * Maps the app's AdUnits and AdSelectors values onto entries of a remote ad configuration.
 * getAdConfig reads the raw config string from the RemoteConfigService passed to the constructor
 * and parses it into the requested class. getAdUnitConfig parses that string as NavidAdConfig and
 * picks the ad unit whose id equals the AD_UNIT_MAP name and type joined by an underscore.
 * getAdSelectorConfig then takes the waterfall selector entry of that unit. Nothing is cached, so
 * every lookup fetches and parses the config again and sees its latest value.
 */
package com.ixtenix.inventory.navidad.o7;

import androidx.core.util.Pair;

import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.o7.be.AdSelectionIds;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdConfigTranslator {
    /**
     * The logger is named "navidad" rather than after the class, so these debug lines appear under
     * that logger name.
     */
    private final Logger LOGGER = LoggerFactory.getLogger("navidad");

    protected final RemoteConfigService remoteConfigService;

    /**
     * Pairs each supported ad unit with the name and type that form its config id; a unit not
     * listed here never resolves to a config.
     */
    private static final Map<AdUnits, Pair<String, String>> AD_UNIT_MAP = new HashMap<>();

    static {
        AD_UNIT_MAP.put(AdUnits.DEFAULT_BANNER, new Pair<>("default", "banner"));
        AD_UNIT_MAP.put(AdUnits.DEFAULT_INTERSTITIAL, new Pair<>("default", "interstitial"));
        AD_UNIT_MAP.put(AdUnits.DEFAULT_REWARDED, new Pair<>("default", "video"));
        AD_UNIT_MAP.put(AdUnits.DEFAULT_NATIVE, new Pair<>("default", "gamewall"));
        AD_UNIT_MAP.put(AdUnits.DEFAULT_SPLASH, new Pair<>("default", "splash"));

        AD_UNIT_MAP.put(AdUnits.ADJUSTABLE_BANNER, new Pair<>("adjustable", "banner"));

        AD_UNIT_MAP.put(AdUnits.TTFTV_BANNER, new Pair<>("ttftv", "banner"));
        AD_UNIT_MAP.put(AdUnits.TTFTV_INLINE_BANNER, new Pair<>("ttftv_inline", "banner"));
        AD_UNIT_MAP.put(AdUnits.TTFTV_INTERSTITIAL, new Pair<>("ttftv", "interstitial"));
        AD_UNIT_MAP.put(AdUnits.TTFTV_MREC, new Pair<>("ttftv", "mrec"));
    }

    public AdConfigTranslator(RemoteConfigService remoteConfigService) {
        this.remoteConfigService = remoteConfigService;
    }

    public RemoteConfigService getRemoteConfigService() {
        return remoteConfigService;
    }

    /**
     * A parse failure that throws IOException is logged only at debug level and yields null, so
     * callers must treat null as no usable config.
     */
    public <T> T getAdConfig(Class<T> klass) {
        LOGGER.debug("getAdConfig() - Entry");

        T klassInstance = null;

        String gridString = remoteConfigService.getConfig();

        if (gridString == null) {
            LOGGER.debug("Received null config, returning");
        }

        try {
            klassInstance = Util.JSONStringToObj(gridString, klass);
        } catch (IOException e) {
            LOGGER.debug("Could not parse grid to object " + klass.getCanonicalName(), e);
        }

        LOGGER.debug("getAdConfig() - Exit");

        return klassInstance;
    }

    /**
     * Delegates straight to Util.parseMapToClass; both the entry and exit log lines run before
     * that call.
     */
    public <T> T parseMapToClass(Map<String, ?> map, Class<T> klass) {
        LOGGER.debug("parseMapToClass() - Entry");
        LOGGER.debug("parseMapToClass() - Exit");

        return Util.parseMapToClass(map, klass);
    }

    /**
     * Returns null when the config can't be parsed, when it lists no ad units, or when the unit is
     * missing from AD_UNIT_MAP.
     */
    public NavidAdConfig.AdUnitConfig getAdUnitConfig(AdUnits adUnit) {
        NavidAdConfig adConfig = getAdConfig(NavidAdConfig.class);

        if (adConfig == null) {
            LOGGER.debug("getAdUnitConfig() - got empty config");

            return null;
        }

        List<NavidAdConfig.AdUnitConfig> adUnits = adConfig.getAdUnits();

        if (adUnits == null || adUnits.isEmpty() || !AD_UNIT_MAP.containsKey(adUnit)) {
            return null;
        }

        Pair<String, String> unitNameAndType = AD_UNIT_MAP.get(adUnit);

        String adUnitName = unitNameAndType.first;
        String adUnitType = unitNameAndType.second;

        // List order settles ties: if two entries carry the same id, the first one is returned.
        for (NavidAdConfig.AdUnitConfig config : adUnits) {
            if (isAdUnitConfigValid(adUnitName, adUnitType, config)) {
                return config;
            }
        }

        return null;
    }

    private boolean isAdUnitConfigValid(String adUnitName, String adUnitType,
                                        NavidAdConfig.AdUnitConfig config) {
        // For example, TTFTV_INLINE_BANNER gives "ttftv_inline_banner" and DEFAULT_REWARDED gives
        // "default_video". The match is exact and case-sensitive, and an entry with a null id
        // never matches.
        String adUnitTypeAndName = String.format("%s_%s", adUnitName, adUnitType);

        String adUnitId = config.getId();

        return adUnitTypeAndName.equals(adUnitId);
    }

    /**
     * Returns null when getAdUnitConfig finds no unit or when the selector is not one of the cases
     * below.
     */
    public NavidAdConfig.AdSelectorConfig getAdSelectorConfig(AdUnits adUnit, AdSelectors adSelector) {
        NavidAdConfig.AdUnitConfig adUnitConfig = getAdUnitConfig(adUnit);

        if (adUnitConfig == null) {
            return null;
        }

        // Each listed case reads the entry keyed by AdSelectionIds.WATERFALL, so the selector
        // decides only whether a lookup happens, not which entry comes back.
        switch (adSelector) {
            case INTERSTITIAL_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
            case BANNER_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
            case ADJUSTABLE_BANNER_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
            case REWARDED_VIDEO_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
            case NATIVE_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
            case SPLASH_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
            case TTFTV_MREC_WATERFALL:
                return adUnitConfig.getAdSelectorConfigs().get(AdSelectionIds.WATERFALL);
        }
        return null;
    }
}
