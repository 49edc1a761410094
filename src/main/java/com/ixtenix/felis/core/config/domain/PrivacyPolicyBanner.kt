/*
 * A privacy policy banner whose id, title and url are all required.
 */
package com.ixtenix.felis.core.config.domain

data class PrivacyPolicyBanner(val id: String, val title: String, val url: String)
