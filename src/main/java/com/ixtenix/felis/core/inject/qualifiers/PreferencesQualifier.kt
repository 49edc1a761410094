/*
 * Marks the SharedPreferences returned after running any version-change migrations.
 */
package com.ixtenix.felis.core.inject.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferencesQualifier
