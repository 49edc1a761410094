package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

/**
 * Sent when the adapter factory of an ad network cannot be loaded; the message names the factory
 * class and the failure.
 */
public class AdFactoryLoadFailed extends AdEvent {

    public AdFactoryLoadFailed(String implementationClass, Exception exception) {
        // No unit, network or selection is known here, so only the message is set. It is the class
        // name, ": " and the exception's toString().
        super(AdEventIds.AD_FACTORY_LOAD_FAILED.getId(), AdEventGroupIds.NAVIDAD.getId(), null,
                null, null, null, implementationClass + ": " + exception, null, null, false);
    }

    public static void sendErrorEvent(AppServices appServices, Exception exception, String implementationClass) {
        // The argument order differs from the constructor: the exception comes before the class
        // name here.
        appServices.getAnalyticsService().sendAdEvent(new AdFactoryLoadFailed(implementationClass, exception));
    }
}
