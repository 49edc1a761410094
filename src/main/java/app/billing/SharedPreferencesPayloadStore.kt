/*
 * Keeps a payload for a single product in SharedPreferences. Saving writes the product id and
 * payload together and replaces any product stored before. Reads and clears act only when the
 * requested id matches the stored one. Every method is synchronized on the instance.
 */
package app.billing

import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Inject

private const val productIdKey: String = "BillingPreferences.productId"
private const val payloadKey: String = "BillingPreferences.payload"

internal class SharedPreferencesPayloadStore @Inject constructor(
    private val prefs: SharedPreferences
) : PayloadStore {

    @Synchronized
    override fun getPayload(productId: String): String? {
        return if (productId == readProductId()) {
            readPayload()
        } else {
            null
        }
    }

    @Synchronized
    override fun savePayload(productId: String, payload: String?) {
        prefs.edit {
            putString(productIdKey, productId)
            // Passing null to putString removes the payload key, so getPayload then returns null
            // for this product.
            putString(payloadKey, payload)
        }
    }

    @Synchronized
    override fun clearPayload(productId: String) {
        if (productId != readProductId()) {
            return // not the product we want to clear
        }
        prefs.edit {
            remove(productIdKey)
            remove(payloadKey)
        }
    }

    private fun readProductId() = prefs.getString(productIdKey, null)

    private fun readPayload() = prefs.getString(payloadKey, null)
}
