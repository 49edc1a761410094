package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent when a selection controller starts a new ad selection for an ad unit.
 */
public class AdSelectionStarted extends AdEvent {

    public AdSelectionStarted(AdUnits adUnit, Long selectionId) {
        // Only the unit and selection id are set when a selection starts. Every other field stays
        // null.
        super(AdEventIds.AD_SELECTION_STARTED.getId(), AdEventGroupIds.NAVIDAD.getId(), adUnit.getId(),
                null, selectionId, null, null, null, null, true);
    }
}
