/*
 * Declares a one-second timeout in milliseconds, visible only in this file.
 */
package app.billing

private const val TIMEOUT_MS = 1000L
