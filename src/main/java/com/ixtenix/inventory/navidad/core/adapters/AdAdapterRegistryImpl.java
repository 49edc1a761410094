/*
 * Builds the list of ad adapters for one ad unit and selector by walking the selector's adapter
 * configs in order, choosing a factory for each and asking it to create the adapter. Factory
 * choice tries the injected set first, then the RTB factory, then the default factory. Each
 * created adapter has its setup queued on the main thread but is added to the result at once, so
 * callers may receive adapters whose setup has not run yet. Configs that yield no adapter are
 * logged at most once per ad unit id for the life of the registry.
 */
package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactoryCustomParameters;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdAdapterRegistryImpl implements AdAdapterRegistry {

    private final Logger LOGGER = LoggerFactory.getLogger("navidad");

    protected AppServices appServices;
    private Set<AdAdapterFactory> factories;
    private AdAdapterFactory defaultFactory;
    private AdAdapterFactory rtbAdAdapterFactory;
    /**
     * Ad unit ids already logged as missing adapters; entries are only ever added, never removed.
     */
    private List<String> reportedAdUnitMissingAdapters;

    @Inject
    public AdAdapterRegistryImpl(AppServices appServices,
                                 Set<AdAdapterFactory> factories,
                                 AdAdapterFactory defaultFactory,
                                 AdAdapterFactory rtbAdAdapterFactory) {
        this.appServices = appServices;
        this.factories = factories;
        this.defaultFactory = defaultFactory;
        this.rtbAdAdapterFactory = rtbAdAdapterFactory;
        reportedAdUnitMissingAdapters = new ArrayList<>(4);
    }

    @Override
    public List<AdAdapter> getAdAdapters(NavidAdConfig.AdUnitConfig adUnitConfig, AdSelectors adSelector, TaskExecutorService taskExecutorService, PropertyChangeSupport propertyChangeSupport, Activity activity) {

        LOGGER.debug("getAdAdapters() - Entry");

        List<AdAdapter> adAdapters = new ArrayList<>();

        // Every return path hands back a new list, empty here, so callers never receive null.
        if (adUnitConfig == null) {
            LOGGER.debug("No configuration");
            return adAdapters;
        }

        // The selector's id is the map key; if this unit's config has no entry under that id, the
        // result is empty.
        NavidAdConfig.AdSelectorConfig adSelectorConfig = adUnitConfig.getAdSelectorConfigs().get(adSelector.getBeSelectorId());

        if (adSelectorConfig == null) {
            LOGGER.debug("No selector configuration");
            return adAdapters;
        }

        List<String> missingAdProviderIdAdapters = new ArrayList<>(5);

        for (NavidAdConfig.AdAdapterConfig adAdapterConfig : adSelectorConfig.getAdAdapterConfigs()) {

            AdAdapterFactoryImpls adAdapterFactoryImpl = AdAdapterFactoryImpls.convertFromBeToType(adAdapterConfig.getFactoryImplementation());
            // Each config gets fresh parameters, so adapters do not share them; the activity is
            // held weakly here, though the setup lambda below captures it directly.
            AdAdapterFactoryCustomParameters adapterFactoryCustomParameters = new AdAdapterFactoryCustomParameters();
            adapterFactoryCustomParameters.setPropertyChangeSupport(propertyChangeSupport);
            adapterFactoryCustomParameters.setActivity(new WeakReference<>(activity));

            AdAdapterFactory adAdapterFactory = getAdapterFactory(adAdapterConfig.getSdkId(), adAdapterFactoryImpl);
            if (adAdapterFactory != null) {
                AdAdapter adAdapter = adAdapterFactory.createAdapter(adUnitConfig.getType(), taskExecutorService, adAdapterConfig, adSelectorConfig, adapterFactoryCustomParameters);
                if (adAdapter != null) {
                    //Exec setup on main thread
                    taskExecutorService.executeTaskOnMainThread(() -> {
                        if (adAdapter != null) {
                            LOGGER.debug("Setup call for adapter: {}", adAdapter.getAdProviderId());
                            adAdapter.setup(activity);
                        }
                    });
                    adAdapters.add(adAdapter);
                } else {
                    // A null adapter counts as missing only when the config names an SDK id; with
                    // a null SDK id it is dropped without a report.
                    if (adAdapterConfig.getSdkId() != null) {
                        missingAdProviderIdAdapters.add(adAdapterConfig.getAdProviderId());
                    }
                }
            } else {
                // Reached only when getAdapterFactory returns null, which happens only when no
                // factory matches and defaultFactory itself is null.
                missingAdProviderIdAdapters.add(adAdapterConfig.getAdProviderId());
            }

        }

        // An ad unit id is recorded only when something was missing, so a first call with no gaps
        // leaves later calls free to report.
        if (!reportedAdUnitMissingAdapters.contains(adUnitConfig.getId())) {
            if (!missingAdProviderIdAdapters.isEmpty()) {
                reportedAdUnitMissingAdapters.add(adUnitConfig.getId());
                LOGGER.info(LogMarkers.COMMON.marker, "{} is missing adapter implementations for: {}", adUnitConfig.getId(), missingAdProviderIdAdapters);
            }
        }

        LOGGER.debug("getAdAdapters(AdAdapters - {}) - Exit", adAdapters.toString());

        return adAdapters;
    }

    private AdAdapterFactory getAdapterFactory(String sdkId, AdAdapterFactoryImpls adAdapterFactoryImpl) {
        for (AdAdapterFactory factory : factories) {
            if (factory.isMatchingFactory(sdkId, adAdapterFactoryImpl)) {
                return factory;
            }
        }

        // If several injected factories match, the set's iteration order picks the winner. The RTB
        // factory is consulted only when none of them matches.
        if (rtbAdAdapterFactory != null && rtbAdAdapterFactory.isMatchingFactory(sdkId, adAdapterFactoryImpl)) {
            return rtbAdAdapterFactory;
        }

        // For example, an sdkId that matches nothing in the set and is rejected by the RTB factory
        // falls through to here.
        return defaultFactory;
    }
}
