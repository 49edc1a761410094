/*
 * Holds the metadata key under which an entry's maximum age is stored.
 */
package com.ixtenix.felis.core.networking.cache2

object CacheKeys {
    const val MAX_AGE_KEY = "mA"
}
