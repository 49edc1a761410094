package app.billing

import com.ixtenix.felis.billing.core.BillingConnectionListener

interface BillingConnection {
        class ServiceDisconnectedException : Exception("Service disconnected")

        fun interface ConnectionListener {
                /**
                 * @param connected true if a billing connection has been set up
                 */
                fun onConnectionChanged(connected: Boolean)
        }

        fun connect(connectionProvider: ConnectionProvider, connectionListener: ConnectionListener)

        /**
         * Runs the request with a billing connection and yields its result.
         */
        suspend infix fun <T> withConnection(request: suspend () -> T): T

        fun interface ConnectionProvider {
                fun addConnectionListener(listener: BillingConnectionListener)
        }

}
