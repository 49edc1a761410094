/*
 * Builds request signatures by passing uid, timestamp and a magic string, joined in that order, to
 * HashUtils.hashSha1. The magic comes from a string resource that is read once, lazily. If that
 * resource is empty, the type's own resource is read on every call, and if both are empty an
 * IllegalStateException is thrown.
 */
package com.ixtenix.felis.core.signature

import android.content.Context
import androidx.annotation.StringRes
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.networking.signature.SignatureProvider
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.core.util2.HashUtils
import javax.inject.Inject

class SignatureProviderImpl @Inject constructor(
    private val context: Context
) : SignatureProvider {

    private val signatureMagicLazy = lazy { readResourceString(R.string.felis_signature_magic) }

    private fun getCachedSignatureMagic(): String? = signatureMagicLazy.value

    private fun readResourceString(@StringRes resourceId: Int): String? {
        return context.getString(resourceId).let {
            // Empty strings map to null, so the ?: chain in getSignatureMagic falls through to the
            // next source.
            if (it.isNotEmpty()) it else null
        }
    }

    override fun getSignature(type: SignatureType, uid: String, timeStamp: Long): String {
        return getSignature(getSignatureMagic(type), uid, timeStamp)
    }

    override fun getSignature(signatureMagic: String, uid: String, timeStamp: Long): String {
        return HashUtils.hashSha1("$uid$timeStamp$signatureMagic")
    }

    override fun getSignatureMagic(type: SignatureType): String {
        return getCachedSignatureMagic() ?: readResourceString(type.resourceId)
            ?: throw IllegalStateException("Signature magic is null")
    }
}
