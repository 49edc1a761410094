package com.ixtenix.felis.core.networking

import com.ixtenix.felis.core.networking.signature.SignatureType

interface CommonQueryParamsProvider {

    /**
     * Generates list of query parameters needed according to [SignatureType]
     */
    suspend fun generateParams(signatureType: SignatureType?) : HashMap<String, Any?>
    /**
     * Non-suspending variant that takes the uid directly.
     */
    fun generateParams(signatureType: SignatureType?, uid: String) : HashMap<String, Any?>

    /**
     * Generates list of signature parameters needed according to [SignatureType]
     */
    suspend fun generateSignatureParams(type: com.ixtenix.felis.core.networking.signature.SignatureType, timeStamp: Long = System.currentTimeMillis()): Map<String, Any>


    companion object {
        /**
         * signature value
         */
        const val PARAM_SIGNATURE = "s"

        /**
         * The timestamp with which the signature was encoded
         */
        const val PARAM_TIMESTAMP = "t"
    }
}
