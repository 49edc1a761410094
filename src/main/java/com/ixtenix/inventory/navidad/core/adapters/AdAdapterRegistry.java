package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * Creates the adapters an ad selector of an ad unit uses, from the ad unit's config.
 */
public interface AdAdapterRegistry {

    /**
     * Adapters for the given selector of this ad unit, built from its config and the activity
     * passed in.
     */
    List<AdAdapter> getAdAdapters(NavidAdConfig.AdUnitConfig adUnitConfig,
                                  AdSelectors adSelector,
                                  TaskExecutorService taskExecutorService,
                                  PropertyChangeSupport propertyChangeSupport,
                                  Activity activity);
}
