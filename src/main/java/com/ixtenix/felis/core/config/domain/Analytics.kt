/*
 * Analytics settings: event batching switch, active group names and an optional reporting id.
 */
package com.ixtenix.felis.core.config.domain

data class Analytics (
        val isEventsBatchingEnabled : Boolean,
        val activeGroups : List<String>,
        val reportingId : String?
)
