/*
 * Marks the default AnalyticsTracker that provideAnalyticsTrackers always places first.
 */
package com.ixtenix.felis.core.inject.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultTrackerQualifier
