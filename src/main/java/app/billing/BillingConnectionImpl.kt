/*
 * Tracks a connection to a billing service and runs suspending work once that connection is up.
 * The suspending connect registers a listener with the provider. It then waits on a shared
 * CompletableDeferred, which the listener completes on connect or fails on disconnect.
 * setConnected reports each real state change to the listener. connect(provider, listener) must be
 * called first, because both of those are lateinit.
 */
package app.billing

import com.ixtenix.felis.billing.core.BillingConnectionListener
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BillingConnectionImpl @Inject constructor(
    @MainCoroutineScope private val scope: CoroutineScope
) : BillingConnection {

    /**
     * Set only by connect(provider, listener), so using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectionProvider: BillingConnection.ConnectionProvider
    private lateinit var listener: BillingConnection.ConnectionListener
    private var connected: Boolean = false
    /**
     * Non-null only while an attempt is pending, and shared by every caller waiting on it; both
     * callbacks clear it.
     */
    private var connectDeferred: CompletableDeferred<Unit>? = null

    /**
     * The listener hears only real changes, so two connected callbacks in a row give one
     * notification.
     */
    private fun setConnected(connected: Boolean) {
        if (this.connected != connected) {
            listener.onConnectionChanged(connected)
        }
        this.connected = connected
    }

    /**
     * Suspends until the billing service is connected; callers arriving while a
     * connection is pending wait on the same attempt.
     */
    suspend fun connect() {
        if (connected) {
            return
        }
        // An attempt is already pending, so wait on it instead of registering again; if it fails,
        // await rethrows the ServiceDisconnectedException.
        connectDeferred?.run {
            await()
            return
        }
        val connectDeferred = CompletableDeferred<Unit>()
        this.connectDeferred = connectDeferred
        connectionProvider.addConnectionListener(connectionListener)
        connectDeferred.await()
    }

    private val connectionListener = object : BillingConnectionListener {
        override fun onServiceConnected() {
            // The callback only launches into the scope; state changes then run in the same
            // context that withConnection uses.
            scope.launch {
                setConnected(true)
                connectDeferred?.complete(Unit)
                connectDeferred = null
            }
        }

        override fun onServiceDisconnected() {
            scope.launch {
                setConnected(false)
                // Every waiting caller of connect gets this exception from await.
                connectDeferred?.completeExceptionally(BillingConnection.ServiceDisconnectedException())
                connectDeferred = null
            }
        }
    }

    override suspend fun <T> withConnection(block: suspend () -> T): T {
        // Moves connect and the block into the scope's context, where the listener callbacks also
        // run.
        return scope.coroutineContext.run {
            withContext(this) {
                connect()
                block()
            }
        }
    }

    override fun connect(
        connectionProvider: BillingConnection.ConnectionProvider,
        listener: BillingConnection.ConnectionListener
    ) {
        this.connectionProvider = connectionProvider
        this.listener = listener
    }
}
