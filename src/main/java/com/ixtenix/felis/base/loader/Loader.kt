package com.ixtenix.felis.base.loader

/**
 * Finds the implementations registered for an interface.
 */
interface Loader {
    /**
     * Null means none was found for clazz, so callers must check it.
     */
    fun <T : Loadable> loadImplementation(clazz: Class<T>): T?

    fun <T : Loadable> loadImplementationMultiple(clazz: Class<T>): List<T>
}
