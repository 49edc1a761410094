/*
 * Marks the legacy Room migration set, kept apart from Felis migrations.
 */
package com.ixtenix.felis.core.inject.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LegacyMigrationsQualifier
