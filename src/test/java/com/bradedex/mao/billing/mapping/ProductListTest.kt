/*
 * Checks mapToInAppProductDetails on the price list IAPSample reads through the app context. Only
 * the asked products that the list holds come back, each with its type, price and currency. The
 * third asked id is not in the list, so it drops out and does not come back empty.
 */
package com.bradedex.mao.billing.mapping

import androidx.test.core.app.ApplicationProvider
import com.bradedex.mao.billing.util.IAPSample
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.InAppProductImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the store's product query answers: the bundled price list, limited to the asked products. */
@RunWith(RobolectricTestRunner::class)
class ProductListTest {

    @Test
    fun onlyAskedProductsComeBackWithTheirPrices() {
        val priceList = IAPSample.getPriceList(ApplicationProvider.getApplicationContext())
        val asked = listOf(
            InAppProductImpl("com.ixtenix.talkingginger.toothpastesmallpack", InAppProductType.Consumable),
            InAppProductImpl("com.ixtenix.talkingginger.unlockallpuzzles", InAppProductType.NonConsumable),
            InAppProductImpl("not.in.the.list", InAppProductType.Consumable)
        )

        // Results are keyed by id. If an id came back twice, associateBy would keep the last.
        val details = priceList.mapToInAppProductDetails(asked).associateBy { it.id }

        assertEquals(setOf(asked[0].id, asked[1].id), details.keys)
        val small = details.getValue(asked[0].id)
        assertEquals(InAppProductType.Consumable, small.type)
        // The display string "6元" goes with the number 6.0 and currency CNY. No introductory price
        // is set.
        assertEquals("6元", small.formattedPrice)
        assertEquals(6.0, small.price!!, 0.0)
        assertEquals("CNY", small.currencyId)
        assertNull(small.introductoryPrice)
        assertEquals(InAppProductType.NonConsumable, details.getValue(asked[1].id).type)
    }
}
