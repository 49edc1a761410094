package app.billing

/**
 * Stores and retrieves the purchase payload for a given product.
 */
internal interface PayloadStore {

    /**
     * Gets the payload for a product, or null if no payload is stored for it.
     */
    fun getPayload(productId: String): String?

    /**
     * Saves the payload for a product.
     */
    fun savePayload(productId: String, payload: String?)

    /**
     * Clears the payload for a product.
     */
    fun clearPayload(productId: String)
}
