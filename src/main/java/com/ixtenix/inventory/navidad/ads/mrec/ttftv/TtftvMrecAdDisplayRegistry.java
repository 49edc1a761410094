/*
 * Builds the display strategy for TTFTV MREC results from a configured strategy id. BEST_RANK is
 * the only id that yields a strategy, and that strategy reads from the registry's storage
 * controller.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public class TtftvMrecAdDisplayRegistry extends BaseAdDisplayRegistry<TtftvMrecAdUnitResult, BaseAdDisplayStrategy<TtftvMrecAdUnitResult>> {

    public TtftvMrecAdDisplayRegistry(AdStorageController<TtftvMrecAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public TtftvMrecBestRankAdDisplayStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {
        // valueOf throws IllegalArgumentException when the id does not exactly match an
        // AdDisplayStrategies constant name.
        AdDisplayStrategies displayStrategy = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());
        TtftvMrecBestRankAdDisplayStrategy strategy = null;

        // Any other valid constant falls out of the switch, so the method returns null.
        switch (displayStrategy) {
            case BEST_RANK:
                strategy = new TtftvMrecBestRankAdDisplayStrategy(adStorageController);
                break;
        }

        return strategy;
    }
}
