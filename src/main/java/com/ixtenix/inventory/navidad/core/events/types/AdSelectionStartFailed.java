package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent when an ad selection cannot start; the reason names why (e.g. no configuration).
 */
public class AdSelectionStartFailed extends AdEvent {

    public AdSelectionStartFailed(AdUnits adUnit, Long selectionId, String reason) {
        // Only the unit, selection id and reason are set. Network, adapter order, JSON data and
        // elapsed time stay null.
        super(AdEventIds.AD_SELECTION_START_FAILED.getId(), AdEventGroupIds.NAVIDAD.getId(), adUnit.getId(),
                null, selectionId, null, reason, null, null, true);
    }
}
