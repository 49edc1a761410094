/*
 * Supplies the ad adapter factories to Dagger. The external and RTB factories are singletons bound
 * under names, while the offline factory and the reflectively loaded factories both go into the
 * same multibound set of AdAdapterFactory. Each class in a fixed list of names is loaded and built
 * through its (AppServices, AdAdapterFilterFactory) constructor; a class that is missing or cannot
 * be built is reported through AdFactoryLoadFailed, logged and left out, so only adapters present
 * on the classpath reach the set.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.offline.OfflineAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapterFactory;
import com.ixtenix.inventory.navidad.core.events.types.AdFactoryLoadFailed;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@dagger.Module
public abstract class AdAdapterFactoryModule {

    private static Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Fully qualified class names resolved only at runtime, so nothing here references those
     * adapter classes at compile time; as a HashSet it does not keep this listing order when
     * iterated.
     */
    private static final Set<String> implementationClassSet = new HashSet<String>() {
        {
            add("com.ixtenix.inventory.navidad.adapters.adx.AdxAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.applifier.ApplifierAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.applovin.ApplovinAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.facebook.FacebookAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.fyber.FyberAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.inmobi.InmobiAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.mytarget.MytargetAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.smaato.SmaatoAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.supersonic.SupersonicAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.amazon.AmazonAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.ironsource.IronSourceMediationAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.kidoz.KidozAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.huawei.HuaweiAdAdapterFactory");
            add("com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineAdAdapterFactory");
        }
    };

    /**
     * Bound by name, so consumers select this factory by qualifier; it is not part of the
     * multibound set.
     */
    @Provides
    @Singleton
    @Named("ExternalAdapterFactory")
    static AdAdapterFactory provideExternalAdapterFactory(AppServices appServices,
                                                          AdAdapterFilterFactory adAdapterFilterFactory) {
        return new ExternalAdAdapterFactory(appServices, adAdapterFilterFactory);
    }

    /**
     * Adds this one singleton instance to the same set that provideModuleAdAdapterFactories
     * contributes to.
     */
    @Provides
    @Singleton
    @IntoSet
    static AdAdapterFactory provideOfflineAdapterFactory(AppServices appServices,
                                                          AdAdapterFilterFactory adAdapterFilterFactory) {
        return new OfflineAdAdapterFactory(appServices, adAdapterFilterFactory);
    }

    @Provides
    @Singleton
    @Named("RtbAdAdapterFactory")
    static AdAdapterFactory provideRtbAdapterFactory(AppServices appServices,
                                                     AdAdapterFilterFactory adAdapterFilterFactory) {
        return new RtbAdAdapterFactory(appServices, adAdapterFilterFactory);
    }

    /**
     * Has no scope annotation, so the reflective loading runs each time Dagger requests this set;
     * when nothing loads it returns an empty set, never null, which the Dagger factory's null
     * check requires.
     */
    @Provides
    @ElementsIntoSet
    static Set<AdAdapterFactory> provideModuleAdAdapterFactories(AppServices appServices, AdAdapterFilterFactory adAdapterFilterFactory) {
        Set<AdAdapterFactory> adAdapterFactorySet = new HashSet<>();
        for (String implementationClass : implementationClassSet) {
            AdAdapterFactory factory = getFactoryWithReflection(appServices, adAdapterFilterFactory, implementationClass);
            if (factory != null) {
                adAdapterFactorySet.add(factory);
            }
        }

        return adAdapterFactorySet;
    }

    /**
     * Returns null for any of the five caught reflection failures, and the caller leaves those
     * out; getConstructor only finds a public constructor with exactly these two parameter types.
     */
    private static AdAdapterFactory getFactoryWithReflection(AppServices appServices, AdAdapterFilterFactory adAdapterFilterFactory, String implementationClass) {
        AdAdapterFactory factory = null;
        try {
            Class<?> clazz = Class.forName(implementationClass);
            Constructor<?> ctor = clazz.getConstructor(AppServices.class, AdAdapterFilterFactory.class);
            factory = (AdAdapterFactory) ctor.newInstance(appServices, adAdapterFilterFactory);
        } catch (ClassNotFoundException e) {
            AdFactoryLoadFailed.sendErrorEvent(appServices, e, implementationClass);
            LOGGER.debug("Factory {} not found", implementationClass);
        } catch (NoSuchMethodException e) {
            AdFactoryLoadFailed.sendErrorEvent(appServices, e, implementationClass);
            LOGGER.debug("No constructor found for {}", implementationClass);
        } catch (IllegalAccessException e) {
            AdFactoryLoadFailed.sendErrorEvent(appServices, e, implementationClass);
            LOGGER.debug("Wrong parameters inputted for {}", implementationClass);
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps an exception thrown by the factory's own
            // constructor.
            AdFactoryLoadFailed.sendErrorEvent(appServices, e, implementationClass);
            LOGGER.debug("Wrong class invoked {}", implementationClass);
        } catch (InstantiationException e) {
            AdFactoryLoadFailed.sendErrorEvent(appServices, e, implementationClass);
            LOGGER.debug("Exception during initialization of class {}", implementationClass);
        }
        return factory;
    }
}
