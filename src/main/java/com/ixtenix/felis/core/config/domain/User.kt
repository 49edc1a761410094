/*
 * Holds two boolean user flags, one of them marking a paying user.
 */
package com.ixtenix.felis.core.config.domain

data class User(
    val isPayingUser: Boolean,
    val isH: Boolean
)
