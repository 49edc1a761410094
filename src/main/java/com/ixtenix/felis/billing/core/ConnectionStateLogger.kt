/*
 * Logs each billing connection state change at debug level; BillingCore passes it to
 * serviceConnection.connect.
 */
package com.ixtenix.felis.billing.core

import com.ixtenix.felis.base.utils.logger
import app.billing.BillingConnection
import app.billing.BillingMarkers.marker

class ConnectionStateLogger : BillingConnection.ConnectionListener {
    override fun onConnectionChanged(connected: Boolean) {
        logger().debug(
            marker,
            "Billing SDK connection state change, connected: $connected"
        )
    }
}
