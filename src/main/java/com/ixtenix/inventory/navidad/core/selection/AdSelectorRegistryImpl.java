/*
 * Resolves selector and stop condition instances from config by delegating to the two injected
 * factories. getAdSelectors walks every selector config of an ad unit and converts each id to an
 * AdSelectors type. It keeps only the types whose unit type equals the requested AdUnits, so a
 * config may hold selectors for other unit types. Stop conditions come straight from
 * StopConditionFactory, and both public methods log entry and exit at debug level.
 */
package com.ixtenix.inventory.navidad.core.selection;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.factories.AdSelectorFactory;
import com.ixtenix.inventory.navidad.core.factories.StopConditionFactory;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdSelectorRegistryImpl implements AdSelectorRegistry {

    private AdSelectorFactory adSelectorFactory;
    private StopConditionFactory stopConditionFactory;
    private final Logger LOGGER = LoggerFactory.getLogger("navidad");

    public AdSelectorRegistryImpl(AdSelectorFactory adSelectorFactory, StopConditionFactory stopConditionFactory) {
        this.adSelectorFactory = adSelectorFactory;
        this.stopConditionFactory = stopConditionFactory;
    }

    @Override
    public List<AdSelector> getAdSelectors(NavidAdConfig.AdUnitConfig adUnitConfig,AdUnits adUnits, TaskExecutorService taskExecutorService) {
        LOGGER.debug("getAdSelectors() - Entry");
        List<AdSelector> adSelectors = getAdSelectorsByUnitType(adUnits, adUnitConfig, taskExecutorService);
        // toString is evaluated before the logger call, so it runs even when debug logging is off.
        LOGGER.debug("getAdSelectors(Selectors - {}) - Exit", adSelectors.toString());
        return adSelectors;
    }

    @Override
    public List<StopCondition> getStopConditions(NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        LOGGER.debug("getStopConditions() - Entry");
        List<StopCondition> stopConditions = stopConditionFactory.createInstanceList(adSelectorConfig);
        LOGGER.debug("getStopConditions(Selectors - {}) - Exit", stopConditions.toString());
        return stopConditions;
    }

    private List<AdSelector> getAdSelectorsByUnitType(AdUnits adUnits, NavidAdConfig.AdUnitConfig adUnitConfig, TaskExecutorService taskExecutorService) {
        // A null config yields a new empty list rather than null, so callers can iterate without a
        // check.
        if (adUnitConfig == null) {
            LOGGER.debug("getAdSelectorsByUnitType() - No config");
            return new ArrayList<>();
        }

        List<AdSelector> adSelectors = new ArrayList<>();
        // Output order follows the iteration order of the selector config map's values.
        for (NavidAdConfig.AdSelectorConfig adSelectorConfig : adUnitConfig.getAdSelectorConfigs().values()) {
            AdSelectors adSelectorType = AdSelectorFactory.convertFromBeToType(adSelectorConfig.getId(), adUnitConfig.getType(), adUnitConfig.getId());
            // Filters out selectors built for other unit types. If a config's selectors map to two
            // unit types, a call for one type returns only that type's selectors.
            if (adSelectorType.getAdUnitType().equals(adUnits)) {
                LOGGER.debug("getAdSelectorsByUnitType() - {}", adSelectorConfig.getId());
                adSelectors.add(adSelectorFactory.createInstance(adSelectorType, taskExecutorService, adSelectorConfig));
            }
        }
        return adSelectors;
    }
}
