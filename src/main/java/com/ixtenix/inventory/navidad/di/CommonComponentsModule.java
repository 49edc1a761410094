/*
 * Supplies shared infrastructure bindings: two ComponentRunningController implementations told
 * apart by name, a DisplayStateController, and singleton RtbNotificationHandler and AdEventUtil
 * instances.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.core.common.running.AtomicComponentRunningController;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.common.running.NonFullscreenContainerDisplayStateController;
import com.ixtenix.inventory.navidad.core.common.running.VolatileComponentRunningController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public abstract class CommonComponentsModule {

    /**
     * Unscoped, so every injection site gets a fresh instance.
     */
    @Provides
    @Named("VolatileComponentRunningController")
    static ComponentRunningController provideVolatileComponentRunningController() {
        return new VolatileComponentRunningController();
    }

    /**
     * Also unscoped, so each of the ten selectors in AdSelectionModule receives its own atomic
     * running controller.
     */
    @Provides
    @Named("AtomicComponentRunningController")
    static ComponentRunningController provideAtomicComponentRunningController() {
        return new AtomicComponentRunningController();
    }

    /**
     * Unqualified, so any plain DisplayStateController request resolves to the non-fullscreen
     * implementation, with a new object each time.
     */
    @Provides
    static DisplayStateController provideNonFullscreenContainerDisplayStateController() {
        return new NonFullscreenContainerDisplayStateController();
    }

    @Provides
    @Singleton
    @Named("RtbNotificationHandler")
    static RtbNotificationHandler provideRtbNotificationHandler() {
        return new RtbNotificationHandler();
    }

    @Provides
    @Singleton
    static AdEventUtil provideAdEventUtil() {
        return AdEventUtil.getInstance();
    }
}
