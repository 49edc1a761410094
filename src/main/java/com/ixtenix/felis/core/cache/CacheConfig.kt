/*
 * Declares two file-private constants: a 20 MiB size limit (20 * 1024 * 1024 = 20,971,520 bytes)
 * and a policy string.
 */
package com.ixtenix.felis.core.cache

private const val MAX_SIZE_BYTES: Long = 20 * 1024 * 1024

private const val KEEP_POLICY = "keep"
