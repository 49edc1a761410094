/*
 * Value type naming one external app by its package name.
 */
package com.ixtenix.felis.core.rootconfig

data class ExternalApp(
    val packageName: String
)
