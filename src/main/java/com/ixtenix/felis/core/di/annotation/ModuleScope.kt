package com.ixtenix.felis.core.di.annotation

import javax.inject.Scope

/**
 * One instance per component of a library module that depends on FelisCoreComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ModuleScope
