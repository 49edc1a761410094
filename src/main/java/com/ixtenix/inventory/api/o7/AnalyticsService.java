package com.ixtenix.inventory.api.o7;

import com.ixtenix.inventory.api.core.AdEvent;

/**
 * Where the ad layer sends its events; the host app logs them.
 */
public interface AnalyticsService {

    /**
     * Every ad event, on demand or not, goes through this one call.
     */
    void sendAdEvent(AdEvent event);
}
