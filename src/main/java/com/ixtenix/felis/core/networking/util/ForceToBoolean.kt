package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Boolean that BooleanAdapter reads leniently.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class ForceToBoolean
