/*
 * A javax.inject scope annotation, kept at runtime, for one component's shared bindings.
 */
package com.ixtenix.felis.base.loader.di.annotation

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FelisScope
