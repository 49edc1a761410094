/*
 * Contract for a selector that runs ad selection for one ad unit type. It reports its type, its
 * backend id, its timeout in milliseconds, and which stop conditions currently hold.
 */
package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.List;

public interface AdSelector {

    /**
     * Runs one selection pass over the given adapters and returns a result code. It declares
     * InterruptedException, so implementations may wait during the pass.
     */
    AdSelectorResults startSelection(
            Activity activity,
            NavidAdConfig.AdUnitConfig adUnitConfig,
            List<AdAdapter> adapters,
            List<StopCondition> stopConditions,
            AdStorageController adStorageController,
            AppServices appServices,
            SelectorControllerContext context) throws InterruptedException;

    AdSelectors getAdSelectorType();

    long getSelectorTimeoutMillis();

    String getAdSelectorId();

    /**
     * BaseAdSelector returns null here, not an empty list, when no condition holds, and puts
     * fill-stopped conditions first.
     */
    List<StopCondition> getActiveStopConditions(SelectionContext selectionContext, List<StopCondition> stopConditions);
}
