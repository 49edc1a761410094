/*
 * Adapts the base ad selector controller to TTFTV interstitial results: injection supplies nine
 * dependencies that go unchanged to the base class, and two overrides tell the base class which ad
 * unit it serves and which storage controller it uses.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import java.beans.PropertyChangeSupport;

import javax.inject.Inject;

/**
 * Interstitial ad selector controller implementation.
 */
public class TtftvInterstitialAdSelectorController extends BaseAdSelectorController<TtftvInterstitialAdUnitResult> {

    /**
     * The selector-controller executor comes before the general executor; both have the same type,
     * so a swap would compile but hand each role the other executor.
     */
    @Inject
    public TtftvInterstitialAdSelectorController(AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry, AdStorageController<TtftvInterstitialAdUnitResult> adStorageController, TaskExecutorService selectorControllerTaskExecutorService, TaskExecutorService taskExecutorService, AppServices appServices, O7AdsNavidadObserverManager o7AdsNavidadObserverManager, ComponentRunningController componentRunningController, PropertyChangeSupport propertyChangeSupport) {
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
    }

    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.TTFTV_INTERSTITIAL;
    }

    /**
     * Returns the field the base class stores from the constructor argument, so it is the same
     * storage controller this instance was injected with.
     */
    @Override
    protected AdStorageController<TtftvInterstitialAdUnitResult> getAdStorageController() {
        return adStorageController;
    }
}
