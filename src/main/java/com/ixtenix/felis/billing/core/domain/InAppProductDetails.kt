/*
 * Holds one store product's id, type and display price, plus an optional numeric price,
 * introductory price and currency, with each JSON key fixed by its Json annotation.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id, type and formattedPrice are non-null; the other four may be null.
 */
@JsonClass(generateAdapter = true)
data class InAppProductDetails(
    @Json(name="id") override val id: String,
    @Json(name="type") override val type: InAppProduct.InAppProductType,
    @Json(name="formattedPrice") val formattedPrice: String,
    @Json(name="price") val price: Double?,
    @Json(name="formattedIntroductoryPrice") val formattedIntroductoryPrice: String?,
    @Json(name="introductoryPrice") val introductoryPrice: Double?,
    @Json(name="currencyId") val currencyId: String?
) : InAppProduct
