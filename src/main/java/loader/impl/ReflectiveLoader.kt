/*
 * Finds and instantiates implementations of a Loadable interface. It tries ServiceLoader first
 * and, only if that yields none, reads an array resource of class names. Each instance is handed
 * the Context through load before it is returned. Results are cached per interface, so discovery
 * runs at most once for each. loadImplementation builds on loadImplementationMultiple and rejects
 * more than one result.
 */
package loader.impl

import android.content.Context
import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.utils.logger
import javax.inject.Inject
import java.util.ServiceLoader

class ReflectiveLoader @Inject constructor(
    private val context: Context
) : Loader {
    /**
     * Keyed by the requested interface and written only while holding this map's own monitor; each
     * stored instance has already been loaded.
     */
    private val implementationsCache: MutableMap<Class<*>, List<Loadable>> = mutableMapOf()

    /**
     * Uses the no-argument constructor and opens it up if it is not accessible; any failure, such
     * as a missing constructor, is logged and yields null, so the caller skips that class.
     */
    private fun <T : Any> instantiate(clazz: Class<*>): T? = try {
        val constructor = clazz.getDeclaredConstructor()
        if (!constructor.isAccessible) {
            constructor.isAccessible = true
        }
        @Suppress("UNCHECKED_CAST")
        constructor.newInstance() as T
    } catch (t: Throwable) {
        logger().error("Cannot create instance: '$clazz'")
        null
    }

    private fun <T : Loadable> loadFromResources(clazz: Class<T>): List<T> {
        val foundImplementations = mutableListOf<T>()
        try {
            // The array resource is named after the interface's canonical name; with no match the
            // id is 0, getStringArray throws, and the catch returns whatever was collected.
            val stringArrayRefId = context.resources.getIdentifier(clazz.canonicalName, "array", context.packageName)

            for (implementationClassName in context.resources.getStringArray(stringArrayRefId)) {
                // A class that cannot be found ends the loop, so later names in the array are not
                // tried.
                val implementationClass = Class.forName(implementationClassName)
                val foundInstance = instantiate<Loadable>(implementationClass)
                foundInstance?.load(context)
                @Suppress("UNCHECKED_CAST")
                foundInstance?.let { foundImplementations.add(it as T) }
            }
        } catch (t: Throwable) {
            // keep whatever was loaded before the failure
        }
        return foundImplementations
    }

    override fun <T : Loadable> loadImplementation(clazz: Class<T>): T? = loadImplementationMultiple(clazz).let {
        // For example, two discovered implementations give size 2 and throw, while none gives
        // null.
        if (it.size > 1) {
            throw IllegalStateException("Multiple implementations registered with ServiceLoader when expecting only one for: '${clazz.name}'")
        }

        it.firstOrNull()
    }

    override fun <T : Loadable> loadImplementationMultiple(clazz: Class<T>): List<T> {
        @Suppress("UNCHECKED_CAST")
        implementationsCache[clazz]?.let { return it as List<T> }

        // synchronize to ensure that for this specific class the implementation list will be resolved (so the implementations will be resolved) only once
        synchronized(implementationsCache) {
            // Rechecked under the lock because another thread may have filled this entry after the
            // first check.
            @Suppress("UNCHECKED_CAST")
            implementationsCache[clazz]?.let { return it as List<T> }

            val serviceImplementations: MutableList<Loadable> = mutableListOf()

            val serviceLoader = ServiceLoader.load(clazz, context.classLoader)
            for (implementation in serviceLoader) {
                implementation.load(context)  // hand the context to each implementation
                serviceImplementations.add(implementation)
            }

            // Resources are consulted only when ServiceLoader found nothing, so the two sources
            // are never merged.
            if (serviceImplementations.size == 0) {
                serviceImplementations.addAll(loadFromResources(clazz))
            }

            // An empty result is cached too, so later calls do not retry discovery.
            implementationsCache[clazz] = serviceImplementations

            @Suppress("UNCHECKED_CAST")
            return serviceImplementations as List<T>
        }
    }
}
