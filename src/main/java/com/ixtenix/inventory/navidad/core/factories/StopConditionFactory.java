/*
 * Turns the stop-condition names in an ad selector config into new StopCondition objects. It
 * resolves each name with StopConditions.find and builds it with createNewInstance. The returned
 * list either already holds a force stop from the config or gets one added at its end.
 */
package com.ixtenix.inventory.navidad.core.factories;

import com.ixtenix.inventory.navidad.core.selection.conditions.ForceStopCondition;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopConditions;
import com.ixtenix.inventory.navidad.core.selection.conditions.StorageFullCondition;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the stop conditions an ad selector config names; unknown names are logged and skipped.
 * The force stop (client paused) applies to every selector.
 */
public class StopConditionFactory {
    private final Logger log = LoggerFactory.getLogger("navidad");

    /**
     * The list keeps the config's order, and duplicates are kept. Example: ["storage-full", "x",
     * "FORCE_STOP"] gives StorageFull then ForceStop, with "x" logged. A null config or a null
     * name list gives just a ForceStop.
     */
    public List<StopCondition> createInstanceList(NavidAdConfig.AdSelectorConfig adSelectorConfig) {
        List<StopCondition> stopConditions = new ArrayList<>();
        boolean forceStopListed = false;
        if (adSelectorConfig != null && adSelectorConfig.getStopConditions() != null) {
            for (String name : adSelectorConfig.getStopConditions()) {
                StopConditions condition = StopConditions.find(name);
                if (condition == null) {
                    log.warn("Unknown stop condition {}", name);
                    continue;
                }
                stopConditions.add(createNewInstance(condition));
                // Once the flag is true it stays true, so a force stop listed anywhere counts.
                forceStopListed |= condition == StopConditions.FORCE_STOP;
            }
        }
        // It is appended last, so it never displaces the conditions the config lists.
        if (!forceStopListed) {
            stopConditions.add(createNewInstance(StopConditions.FORCE_STOP));
        }
        return stopConditions;
    }

    /**
     * Each call returns a fresh object. An enum constant without a case here throws
     * UnsupportedOperationException.
     */
    public StopCondition createNewInstance(StopConditions condition) {
        switch (condition) {
            case STORAGE_FULL:
                return new StorageFullCondition();
            case FORCE_STOP:
                return new ForceStopCondition();
            default:
                throw new UnsupportedOperationException(condition.name());
        }
    }
}
