/*
 * Marks the storageCache directory File under the internal storage path.
 */
package com.ixtenix.felis.core.inject.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StorageCacheQualifier
