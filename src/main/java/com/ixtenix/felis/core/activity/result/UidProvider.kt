/*
 * Shared contract for UID sources; implementations return null when they have none.
 */
package com.ixtenix.felis.core.activity.result

interface UidProvider {
    suspend fun getUid(): String?
}
