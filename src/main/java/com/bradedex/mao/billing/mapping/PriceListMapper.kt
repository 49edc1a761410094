/*
 * Turns the id-to-attributes price map into InAppProductDetails. It keeps only ids that also
 * appear in products and takes each type from there; the output order follows the price map.
 */
package com.bradedex.mao.billing.mapping

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

private const val CURRENCY_ID = "CNY"
private const val CURRENCY_SYMBOL = "元"

/**
 *  商品价格列表格式转换，只保留 products 中存在的商品
 */
fun Map<String, Map<String,String>>.mapToInAppProductDetails(products: List<InAppProduct>) : List<InAppProductDetails> {

    val priceMap = this
    val result = mutableListOf<InAppProductDetails>()
    val productIdMap = products.map{it.id to it.type}.toMap()

    // 转换数据格式
    priceMap.forEach{

        val id = it.key
        // Ids absent from products are skipped. If products repeats an id, toMap keeps the last
        // type.
        val type = productIdMap[it.key] ?: return@forEach

        // A missing price gives formattedPrice "元" and a null price; "6" gives "6元" and 6.0.
        val realPrice = it.value["price"]?:""
        val priceText = realPrice + CURRENCY_SYMBOL

        val product = InAppProductDetails(
            id = id,
            type = type,
            formattedPrice = priceText,
            price = realPrice.toDoubleOrNull(),
            formattedIntroductoryPrice = null,
            introductoryPrice = null,
            currencyId = CURRENCY_ID
        )
        result.add(product)
    }

    return result
}
