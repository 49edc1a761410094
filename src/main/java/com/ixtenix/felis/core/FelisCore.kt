/*
 * Exposes the core services of a DI component through one process-wide object. initialize builds
 * the component first, then optionally points service discovery at a single server URL,
 * initializes remote config, and wires analytics trackers and listeners. After that, the
 * Java-static getters just read from the component. Every getter except marketUtils needs
 * initialize to have run first.
 */
package com.ixtenix.felis.core

import android.app.Application
import android.content.Context
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.util.MarketUtils
import com.ixtenix.felis.legacy.LegacyDependencies

object FelisCore {

    /**
     * This is lateinit, so reading any component-backed getter before initialize throws
     * UninitializedPropertyAccessException. Calling initialize again replaces the component.
     */
    private lateinit var component: FelisCoreComponent

    @JvmStatic
    val analytics: Analytics
        get() = component.analytics

    @JvmStatic
    val applicationState: ApplicationState
        get() = component.applicationState

    @JvmStatic
    val config: Config
        get() = component.config

    @JvmStatic
    val environmentInfo: EnvironmentInfo
        get() = component.environmentInfo

    @JvmStatic
    val installedAppsProvider: InstalledAppsProvider
        get() = component.installedAppsProvider

    @JvmStatic
    val session: Session
        get() = component.session

    /**
     * This returns the MarketUtils object directly rather than going through the component, so it
     * works even before initialize.
     */
    @JvmStatic
    val marketUtils: MarketUtils
        get() = MarketUtils

    @JvmStatic
    val networkUtils: NetworkUtils
        get() = component.getNetworkUtils()

    fun initialize(context: Context, legacyDependencies: LegacyDependencies) {
        component = FelisCoreComponent.create(context, legacyDependencies)
        // Every felis server (config, events, heartbeat) is reached at the base URL the setting
        // names: the system property felis.server.url, else the felis_server_base_url string.
        val serverUrl = System.getProperty("felis.server.url")
            ?: context.getString(R.string.felis_server_base_url)
        // When the resolved URL is empty, no override delegate is set and service discovery keeps
        // its own URLs.
        if (serverUrl.isNotEmpty()) {
            component.serviceDiscovery.urlOverrideDelegate = object : ServiceDiscoveryInternal.UrlOverrideDelegate {
                // Trailing slashes are removed once, at setup, so a value like "host//" becomes
                // "host" and later path joins do not double the slash.
                override val url: String = serverUrl.trimEnd('/')
            }
        }
        // The URL override is installed before the remote config repository initializes.
        component.remoteConfigRepository.initialize()

        val analyticsEventsDaoProvider = component.getAnalyticsEventsDaoProvider()
        analyticsEventsDaoProvider.setTrackers(component.getAnalyticsTrackers())

        val coreDependencies = component.getCoreDependencies()

        // The same coreDependencies object is registered as a listener on both the session and the
        // analytics tracker.
        component.session.addListener(coreDependencies)
        component.getAnalyticsTracker().addListener(coreDependencies)

        val application: Application = component.getApplication()
        component.getAnalyticsTracker().registerActivityCallbacks(application)

        val platformInfo = component.getPlatformInfo()
        platformInfo.register(application)
    }
}
