/*
 * Wraps a RewardedAdAdapter as the stored result of the default rewarded unit. It adds nothing to
 * FullpageAdUnitResult, so all behavior comes from that base.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.FullpageAdUnitResult;

/**
 * A loaded ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_REWARDED} ad unit.
 */
public class DefaultRewardedAdUnitResult extends FullpageAdUnitResult<RewardedAdAdapter> {

    public DefaultRewardedAdUnitResult(RewardedAdAdapter adAdapter) {
        super(adAdapter);
    }
}
