/*
 * Builds locally generated purchase records. The token is productId_currentMillis, the transaction
 * id is the token's last 64 characters, and the state is always Purchased.
 */
package com.bradedex.mao.billing.mapping

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppPurchase

private const val MAX_ORDER_ID_LEN = 64

/**
 * 创建内购对象，生成订单编号
 */
fun String.createInAppPurchase(): InAppPurchase {
    val id = this
    val deliveryReceipt = "${id}_${System.currentTimeMillis()}"
    // 保留末尾的 MAX_ORDER_ID_LEN 个字符
    val sessionId = deliveryReceipt.let {
        // For example, a 70-character receipt loses its first 6 characters; a shorter receipt is
        // used whole.
        if (it.length > MAX_ORDER_ID_LEN) {
            val startIndex = it.length - MAX_ORDER_ID_LEN
            it.substring(startIndex)
        } else {
            it
        }
    }

    return InAppPurchase(
        productId = id,
        transactionId = sessionId,
        token = deliveryReceipt,
        state = Purchase.PurchaseState.Purchased
    )
}
