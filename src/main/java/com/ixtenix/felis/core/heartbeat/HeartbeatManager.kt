/*
 * Sends a heartbeat request whenever a new session starts or the uid changes, restarting any
 * heartbeat still running. Each trigger cancels the previous job and launches a new one in the
 * injected scope. That job waits for network, gathers the reporting id, advertising id and
 * signature parameters, and posts them, retrying with backoff and logging each failed attempt
 * through onError. The job reference is the only mutable state, and a job clears it on finishing
 * only when it was not cancelled.
 */
package com.ixtenix.felis.core.heartbeat

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.environment.fetchAdvertisingId
import com.ixtenix.felis.core.environment.uid.UidProvider
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.whenNetworkAvailable
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.core.networking.util.RetryUtils
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.util.toStringValues
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HeartbeatManager @Inject constructor(
    private val api: Lazy<HeartbeatApi>,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val connectivityObserver: ConnectivityObserver,
    @ConfigQualifier private val scope: Lazy<CoroutineScope>,
) : Session.Listener, UidProvider.UidListener {

    /**
     * Holds the most recently launched heartbeat; only restartHeartbeat replaces it, and that job
     * sets it back to null when it ends without cancellation.
     */
    private var heartbeatJob: Job? = null

    override fun onNewSession() {
        restartHeartbeat()
    }

    override fun onUidChanged() {
        restartHeartbeat()
    }

    private fun restartHeartbeat() {
        heartbeatJob?.cancel()

        heartbeatJob = scope.get().launch {
            logger().debug("Triggering heartbeat API call...")

            // Any exception escaping the retry loop is caught here, so nothing propagates to the
            // scope and only success is logged.
            runCatching {
                RetryUtils.retryWithBackoff(
                    onRetry = ::onError
                ) {
                    connectivityObserver.whenNetworkAvailable {
                        // The ids and signature are read inside the retried block, so each attempt
                        // uses their current values.
                        val rid = config.getAnalytics()?.reportingId
                        val adid = environmentInfo.fetchAdvertisingId()
                        val signature = commonQueryParamsProvider.generateSignatureParams(
                            type = SignatureType.Heartbeat
                        )

                        api.get().sendHeartbeat(
                            rid,
                            adid,
                            signature.toStringValues(),
                        )
                    }
                }
            }.onSuccess {
                logger().debug("Heartbeat API call success")
            }

            // Only reset the job if this one was not cancelled; a cancelled job may finish
            // after a newer heartbeat job has already been stored, which must not be cleared.
            if (isActive) {
                heartbeatJob = null
            }
        }
    }

    internal fun onError(count: Int, exception: Exception) {
        logger().error("Heartbeat API call attempt #$count failed", exception)
    }
}
