package com.ixtenix.inventory.navidad.core.display;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

/**
 * Gives the display strategy that an ad unit's config names.
 */
public interface AdDisplayRegistry<U> {

    /**
     * Null when the config names no strategy this registry knows.
     */
    U getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig);
}
