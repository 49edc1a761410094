/*
 * Caches the initializer's result with double-checked locking. A volatile read returns a cached
 * value without locking, and only a caller holding the lock runs the initializer. reset puts the
 * sentinel back, so the next get recomputes.
 */
package com.ixtenix.felis.core.util2

import kotlin.reflect.KProperty

/**
 * Thread-safe lazy value whose cached result can be cleared with [reset].
 */
class SafeLazy<T>(private val initializer: () -> T) {

    private val lock = Object()

    @Volatile
    private var value: Any? = UninitializedValue

    @Suppress("UNCHECKED_CAST")
    fun get(): T {
        val _v1 = value
        if (_v1 !== UninitializedValue) {
            return _v1 as T
        }

        return synchronized(lock) {
            val _v2 = value
            if (_v2 !== UninitializedValue) {
                _v2 as T
            } else {
                // If this throws, value stays unset and a later get tries again.
                val typedValue = initializer()
                value = typedValue
                typedValue
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    fun reset() {
        val v = value
        if (v === UninitializedValue) return
        synchronized(lock) {
            value = UninitializedValue
        }
    }
}
