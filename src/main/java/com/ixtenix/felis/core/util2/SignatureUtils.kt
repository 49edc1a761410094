/*
 * Looks up an installed package's signing certificates and returns each one as a SHA-1 hex string.
 * The platform level picks the API: Android P and later read signing info, while older versions
 * read the deprecated signatures array. Failures are logged and give an empty list, so an empty
 * result can mean the lookup failed.
 */
package com.ixtenix.felis.core.util2

import android.content.Context
import android.content.pm.Signature
import android.os.Build
import androidx.annotation.RequiresApi
import com.ixtenix.felis.base.utils.logger

object SignatureUtils {

    private fun signatureToHash(signature: Signature) = HashUtils.hashSha1Bytes(signature.toByteArray())

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getSigningCertificates(context: Context, packageName: String): List<String> =
        mutableListOf<String>().apply {
            try {
                val info = context.packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES)
                val signingInfo = info.signingInfo
                // With several signers, every current signer is returned. With a single signer,
                // its certificate history is returned, which can include older rotated
                // certificates.
                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners.forEach { signature ->
                        add(signatureToHash(signature))
                    }
                } else {
                    signingInfo.signingCertificateHistory.forEach { signature ->
                        add(signatureToHash(signature))
                    }
                }
            } catch (e: Exception) {
                logger().error("Error occurred when retrieving signatures", e)
            }
        }

    @Suppress("DEPRECATION")
    private fun getLegacySignatures(context: Context, packageName: String): List<String> = try {
        val info = context.packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNATURES)
        // Only the first signature is hashed. A null or empty array throws here and falls into the
        // catch, which returns an empty list.
        @Suppress("UNNECESSARY_NOT_NULL_ASSERTION") val signature = info.signatures!![0]
        listOf(signatureToHash(signature))
    } catch (e: Exception) {
        logger().error("Error occurred when retrieving signatures", e)
        emptyList()
    }

    fun getSignatures(context: Context, packageName: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getSigningCertificates(context, packageName)
        else getLegacySignatures(context, packageName)
}
