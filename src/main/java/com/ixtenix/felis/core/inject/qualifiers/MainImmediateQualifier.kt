package com.ixtenix.felis.core.inject.qualifiers

import javax.inject.Qualifier

/**
 * Marks the scope that runs on the main thread immediately when already there.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainImmediateQualifier
