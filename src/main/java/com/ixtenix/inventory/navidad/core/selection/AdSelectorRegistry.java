/*
 * Supplies the selectors that apply to one ad unit and the stop conditions configured for a
 * selector. Implementations decide how config maps to instances.
 */
package com.ixtenix.inventory.navidad.core.selection;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.List;

public interface AdSelectorRegistry {

    List<AdSelector> getAdSelectors(NavidAdConfig.AdUnitConfig adUnitConfig,AdUnits adUnits, TaskExecutorService taskExecutorService);

    List<StopCondition> getStopConditions(NavidAdConfig.AdSelectorConfig adSelectorConfig);
}
