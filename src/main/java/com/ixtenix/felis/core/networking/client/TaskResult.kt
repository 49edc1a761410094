/*
 * Holds a response body and its cache lifetime in milliseconds.
 */
package com.ixtenix.felis.core.networking.client

data class TaskResult(val data: String, val maxCacheTime: Long)
