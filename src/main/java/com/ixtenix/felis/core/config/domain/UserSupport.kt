/*
 * Holds support and contact form URLs and whether a new message is pending.
 */
package com.ixtenix.felis.core.config.domain

data class UserSupport(
    val url: String,
    val contactFormUrl: String,
    val isNewMessagePending: Boolean
)
