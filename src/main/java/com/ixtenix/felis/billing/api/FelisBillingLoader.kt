/*
 * Function object that loads the given billing facade, for callers that expect a (Context) ->
 * Unit.
 */
package com.ixtenix.felis.billing.api

import android.content.Context

class FelisBillingLoader(private val billing: FelisBilling) : (Context) -> Unit {
    override fun invoke(context: Context) {
        billing.load(context)
    }
}
