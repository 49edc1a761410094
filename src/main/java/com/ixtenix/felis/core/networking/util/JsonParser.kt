/*
 * Converts JSON by class; parsing may yield null, and serializing returns a non-null string.
 */
package com.ixtenix.felis.core.networking.util

public interface JsonParser {
    public fun <T : Any> fromJson(clazz: Class<T>, json: String?): T?
    public fun <T : Any> toJson(clazz: Class<T>, value: T?): String
}
