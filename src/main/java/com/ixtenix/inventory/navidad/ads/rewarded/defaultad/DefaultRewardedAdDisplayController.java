/*
 * Full-page display controller for the default rewarded unit. Dagger builds it through the @Inject
 * constructor, which forwards every dependency to BaseFullpageAdDisplayController. getAdUnit ties
 * the inherited display logic to DEFAULT_REWARDED.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.BaseFullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import javax.inject.Inject;

public class DefaultRewardedAdDisplayController extends BaseFullpageAdDisplayController<DefaultRewardedAdUnitResult, BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>> {

    @Inject
    public DefaultRewardedAdDisplayController(
            AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>> adDisplayStrategyRegistry,
            AdUnitResultProcessor<DefaultRewardedAdUnitResult> adUnitResultProcessor,
            TaskExecutorService displayControllerTaskExecutorService,
            TaskExecutorService taskExecutorService,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        // The display-controller executor comes third and the general executor fourth; both are
        // TaskExecutorService, so only this order tells them apart.
        super(adDisplayStrategyRegistry, adUnitResultProcessor, displayControllerTaskExecutorService,
                taskExecutorService, appServices, adEventUtil);
    }

    /**
     * Matches the unit DefaultRewardedAdSelectorController reports, so display reads the results
     * that selection stored.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.DEFAULT_REWARDED;
    }
}
