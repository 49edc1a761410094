/*
 * Converts each map value to its toString form, keeping every key.
 */
package com.ixtenix.felis.core.util

fun <T> Map<String, T>.toStringValues(): Map<String, String> = mapValues { it.value.toString() }
