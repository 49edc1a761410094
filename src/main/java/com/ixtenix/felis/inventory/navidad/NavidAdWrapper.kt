/*
 * Declares a Loadable contract for producing an O7Ads instance. initialize takes an Android
 * context and five service objects and returns an O7Ads, or null when none is available.
 */
package com.ixtenix.felis.inventory.navidad

import android.content.Context
import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.o7.AdProviderService
import com.ixtenix.inventory.api.o7.AnalyticsService
import com.ixtenix.inventory.api.o7.AppContextService
import com.ixtenix.inventory.api.o7.LegislationService
import com.ixtenix.inventory.api.o7.RemoteConfigService

internal interface NavidAdWrapper : Loadable {
    /**
     * A null result means no instance exists yet. ReleaseNavidAdWrapper returns null when load has
     * not run.
     */
    fun initialize(
        context: Context,
        configService: RemoteConfigService,
        legislationService: LegislationService,
        analyticsService: AnalyticsService,
        appContextService: AppContextService,
        adProviderService: AdProviderService
    ): O7Ads?
}
