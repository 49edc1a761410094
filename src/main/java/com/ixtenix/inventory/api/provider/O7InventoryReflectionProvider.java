/*
 * Builds an O7Ads implementation by reflection, so the implementation class is resolved only at
 * run time from a name chosen by ImplementationMode. provideO7Ads looks up the name in the static
 * map, loads the class and calls its public no-argument constructor. Reflection failures go to
 * logReflectionException and leave the result null, which triggers one retry with MAIN.
 */
package com.ixtenix.inventory.api.provider;

import com.ixtenix.inventory.api.O7Ads;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class O7InventoryReflectionProvider implements O7InventoryProvider {

    private final Logger log = LoggerFactory.getLogger("navidad");
    /**
     * Only MAIN and DEBUG have entries. The double-brace initializer fills the map once, when the
     * class loads.
     */
    private final static Map<ImplementationMode, String> implementationClassMap = new HashMap<ImplementationMode, String>() {{
        put(ImplementationMode.MAIN, "com.ixtenix.inventory.navidad.O7AdsNavidad");
        put(ImplementationMode.DEBUG, "com.ixtenix.inventory.navidad.O7AdsNavidadDebug");
    }};

    @Override
    public O7Ads provideO7Ads(ImplementationMode mode) {
        String implClassName = implementationClassMap.get(mode);
        // A mode missing from the map returns null here, without the MAIN fallback at the end of
        // the method.
        if (implClassName == null) {
            log.error("No implementation class found for ImplementationMode - {}", mode);
            return null;
        }
        O7Ads inventory = null;
        try {
            Class<?> clazz = Class.forName(implClassName);
            // getConstructor finds only a public no-argument constructor; without one,
            // NoSuchMethodException is thrown and logged.
            Constructor<?> constructor = clazz.getConstructor();
            inventory = (O7Ads) constructor.newInstance();

        } catch (ClassNotFoundException e) {
            logReflectionException(e);
        } catch (NoSuchMethodException e) {
            logReflectionException(e);
        } catch (IllegalAccessException e) {
            logReflectionException(e);
        } catch (InstantiationException e) {
            logReflectionException(e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the implementation's constructor arrive wrapped in
            // InvocationTargetException.
            logReflectionException(e);
        }
        // If DEBUG fails to load, e.g. its class is absent, this recurses once with MAIN. A failed
        // MAIN returns null, because the recursion stops at MAIN.
        return inventory == null && mode != ImplementationMode.MAIN ? provideO7Ads(ImplementationMode.MAIN) : inventory;
    }

    /**
     * Logs at info level with only the exception's simple class name and message, not its stack
     * trace.
     */
    private void logReflectionException(Exception e) {
        log.info("O7Ads instantiation exception, error of type - {}, with message - {}", e.getClass().getSimpleName(), e.getMessage());
    }
}
