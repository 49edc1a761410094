/*
 * Identity sentinel that SafeLazy stores to mean no value is cached yet.
 */
package com.ixtenix.felis.core.util2

object UninitializedValue
