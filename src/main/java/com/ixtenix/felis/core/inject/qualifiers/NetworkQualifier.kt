/*
 * Runtime-retained javax.inject qualifier for distinguishing bindings sharing a type.
 */
package com.ixtenix.felis.core.inject.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkQualifier
