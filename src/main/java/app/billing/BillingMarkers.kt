/*
 * Holds one SLF4J marker named Billing for tagging billing log entries.
 */
package app.billing

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object BillingMarkers {
    val marker: Marker = MarkerFactory.getMarker("Billing")
}
