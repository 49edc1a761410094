/*
 * Immutable snapshot of billing state that the repository publishes and the testing screen
 * renders.
 */
package com.ixtenix.felis.testingtools.billing2

import com.ixtenix.felis.billing.api.InAppProduct

internal data class BillingData(
    val isAvailable: Boolean,
    val isPaidUser: Boolean,
    val implementationPath: String?,
    val allProducts: List<InAppProduct>,
    val purchasedProducts: List<InAppProduct>
)
