/*
 * Creates an O7Ads implementation by reflection in load and keeps it in a private field.
 * initialize then passes the context and services to that instance's init and returns it. Calls
 * must come in that order: initialize before load does nothing and returns null. Calling load
 * again replaces the stored instance with a new, uninitialized one.
 */
package com.ixtenix.felis.inventory.navidad

import android.content.Context
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.o7.AdProviderService
import com.ixtenix.inventory.api.o7.AnalyticsService
import com.ixtenix.inventory.api.o7.AppContextService
import com.ixtenix.inventory.api.o7.LegislationService
import com.ixtenix.inventory.api.o7.RemoteConfigService
import com.ixtenix.inventory.api.provider.ImplementationMode
import com.ixtenix.inventory.api.provider.O7InventoryReflectionProvider

internal class ReleaseNavidAdWrapper : NavidAdWrapper {

    /**
     * Holds null until load runs, and initialize only reads it.
     */
    private var o7Ads: O7Ads? = null

    override fun initialize(
        context: Context,
        configService: RemoteConfigService,
        legislationService: LegislationService,
        analyticsService: AnalyticsService,
        appContextService: AppContextService,
        adProviderService: AdProviderService
    ): O7Ads? {
        // If load has not run or left the field null, init is skipped and null is returned.
        o7Ads?.init(
            context,
            configService,
            legislationService,
            analyticsService,
            appContextService,
            adProviderService
        )

        return o7Ads
    }

    override fun load(context: Context) {
        // Requests the MAIN implementation mode. The context parameter is not used.
        o7Ads = O7InventoryReflectionProvider().provideO7Ads(ImplementationMode.MAIN)
    }
}
