/*
 * Computes SHA-1 digests of strings or byte arrays and renders them as lowercase hex, two
 * characters per byte. If SHA-1 is unavailable, the error is logged and the input itself is
 * returned instead of a hash.
 */
package com.ixtenix.felis.core.util2

import com.ixtenix.felis.base.utils.logger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object HashUtils {

    private fun toHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as ff rather
            // than ffffffff.
            val result = Integer.toHexString(b.toInt() and 0xff)
            if (result.length == 1) {
                sb.append('0')
            }
            sb.append(result)
        }
        return sb.toString()
    }

    fun hashSha1(value: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-1")
            // Kotlin's toByteArray encodes the string as UTF-8.
            digest.update(value.toByteArray())
            return toHexString(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            logger().error("Error occurred when calculating SHA1 hash", e)
        }
        return value
    }

    fun hashSha1Bytes(value: ByteArray): String {
        try {
            val digest = MessageDigest.getInstance("SHA-1")
            return toHexString(digest.digest(value))
        } catch (e: NoSuchAlgorithmException) {
            logger().error("Error occurred when calculating SHA1 hash", e)
        }
        return String(value)
    }
}
