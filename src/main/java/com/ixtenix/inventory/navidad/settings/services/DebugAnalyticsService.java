/*
 * Forwards each ad event unchanged to the AnalyticsService given at construction, so it can stand
 * wherever that interface is expected.
 */
package com.ixtenix.inventory.navidad.settings.services;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.o7.AnalyticsService;

public class DebugAnalyticsService implements AnalyticsService {

    private AnalyticsService analyticsService;

    public DebugAnalyticsService(AnalyticsService originalAnalyticsService) {
        this.analyticsService = originalAnalyticsService;
    }

    @Override
    public void sendAdEvent(AdEvent eventInfo) {
        analyticsService.sendAdEvent(eventInfo);
    }
}
