/*
 * Finds implementations of an interface, first through java.util.ServiceLoader with the context's
 * class loader. Only when that finds none does it read a string array resource named after the
 * interface's canonical name and create each listed class through its no-argument constructor.
 * loadImplementation returns the first instance found, or null when none loads.
 */
package com.bradedex.mao.billing.util

import android.content.Context
import android.util.Log
import java.util.ServiceLoader

object BradedexServiceLoader {

    val TAG = "JKMAO_BILLING_" + BradedexServiceLoader::class.java.simpleName

    fun <T : Any> loadImplementation(clazz: Class<T>, context: Context): T? {
        return loadImplementationMultiple(clazz, context).let {
            // Having more than one implementation is only logged; the first in load order is still
            // returned.
            if (it.size > 1) {
                Log.e(TAG, "load SPI ,not allow multiple implementations,maybe we can throw an exception " + " " + clazz.name)
            }
            return@let it.firstOrNull()
        }
    }

    private fun <T : Any> loadImplementationMultiple(type: Class<T>, context: Context): List<T> {

        return ServiceLoader.load(type, context.classLoader).iterator().asSequence().toMutableList().apply {
            if (size == 0) {
                addAll(loadImplementationMultipleReflect(type, context))
            }
        }
    }

    // 从资源数组（以接口全名命名）中读取实现类名并反射创建
    private fun <T : Any> loadImplementationMultipleReflect(type: Class<T>, context: Context): List<T> {

        return mutableListOf<T>().apply {

            // Any failure, such as no array resource matching the name, ends the loop and keeps
            // the instances built so far.
            kotlin.runCatching {
                val arrayId = context.resources.getIdentifier(type.canonicalName, "array", context.packageName)
                context.resources.getStringArray(arrayId).forEach {
                    val clazz = Class.forName(it)
                    constructReflect<T>(clazz)?.let { instance ->
                        add(instance)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> constructReflect(clazz: Class<*>): T? {
        return kotlin.runCatching {
            val constructor = clazz.getDeclaredConstructor()
            // Private constructors are made accessible first. A missing constructor or a failed
            // instantiation is logged and gives null.
            if (!constructor.isAccessible) {

                constructor.isAccessible = true
            }
            return@runCatching constructor.newInstance() as T
        }.onFailure {
            Log.d(TAG, "Cannot create instance: '" + clazz + "'")
        }.getOrNull()
    }
}
