/*
 * Maps each external app entry's id to a package name; a null list gives an empty list.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.dto.ExternalAppData
import com.ixtenix.felis.core.rootconfig.ExternalApp

fun List<ExternalAppData>?.mapExternalApps(): List<ExternalApp> =
    this?.map { ExternalApp(packageName = it.id) }.orEmpty()
