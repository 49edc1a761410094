package com.ixtenix.felis.core.networking.signature

/**
 * Signs requests with the magic of their type, the uid and the time.
 */
interface SignatureProvider {
    fun getSignature(type: SignatureType, uid: String, timeStamp: Long): String

    /**
     * Takes the magic directly instead of a type. getSignatureMagic turns a type into one.
     */
    fun getSignature(signatureMagic: String, uid: String, timeStamp: Long): String

    fun getSignatureMagic(type: SignatureType): String
}
