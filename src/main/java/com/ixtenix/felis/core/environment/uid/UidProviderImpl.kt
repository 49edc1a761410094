/*
 * Keeps one UID in memory, reading it lazily from preferences. If preferences hold nothing, it
 * fetches the UID once an activity is created, trying a local file first and then a chain of
 * providers. Coroutines that call waitForUid before any value exists park on deferreds, and
 * storeUid completes them. setUid saves the value to preferences and the file, caches it, wakes
 * waiters, logs an analytics event and then notifies listeners on the main dispatcher.
 */
package com.ixtenix.felis.core.environment.uid

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.activity.result.FileUidProvider
import com.ixtenix.felis.core.activity.result.PreferencesUidProvider
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.info.uid.analytics.UidAnalyticsEvents
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger

class UidProviderImpl @Inject constructor(
    private val retrieveChain: Lazy<Array<com.ixtenix.felis.core.activity.result.UidProvider>>,
    private val prefsProvider: PreferencesUidProvider,
    private val localFileProvider: FileUidProvider,
    private val analytics: Analytics,
    @ConfigQualifier private val scope: CoroutineScope,
    @ApplicationStateQualifier private val mainDispatcher: Lazy<CoroutineDispatcher>
) : UidProvider {

    private val logger: Logger = logger()

    /**
     * Deferreds for waitForUid callers that arrived while no UID was known; guarded by lock and
     * drained by completePendingWaiters.
     */
    private val pendingUidWaiters = mutableListOf<CompletableDeferred<String>>()

    private var cachedUid: String? = null
    private val lock = Any()

    override val uid: String?
        get() = synchronized(lock) {
            // A null from preferences leaves the cache null, so the next read queries preferences
            // again.
            if (cachedUid == null) {
                cachedUid = prefsProvider.getUid()
            }
            cachedUid
        }

    private fun completePendingWaiters(uid: String) {
        // Waiters are copied and cleared under the lock but completed outside it, so resumed
        // coroutines never run while the lock is held.
        val waiters = synchronized(lock) {
            val snapshot = pendingUidWaiters.toList()
            pendingUidWaiters.clear()
            snapshot
        }
        waiters.forEach { it.complete(uid) }
    }

    private fun storeUid(value: String?) {
        synchronized(lock) { cachedUid = value }
        value?.let { completePendingWaiters(it) }
    }

    override suspend fun waitForUid(): String {
        uid?.let { return it }

        val waiter = synchronized(lock) {
            // Rechecking under the lock means a storeUid that ran after the first check is seen
            // here. One that runs after the add drains this waiter too.
            uid?.let { return it }
            CompletableDeferred<String>().also { pendingUidWaiters.add(it) }
        }
        return waiter.await()
    }

    override suspend fun setUid(newUid: String) {
        val oldUid = uid
        // An equal value is a no-op: nothing is persisted, logged or sent to listeners.
        if (newUid == oldUid) return

        persistUid(newUid)
        storeUid(newUid)
        logger.debug(LogMarker.uid, "UID is overridden to '$newUid'")
        // When no UID was known before, the event reports an empty old value.
        analytics.logEvent(UidAnalyticsEvents.UidChange(newUid, oldUid ?: ""))

        // Listeners run on the main dispatcher, and setUid suspends until all of them have
        // returned.
        withContext(mainDispatcher.get()) {
            uidListeners.forEachSynchronized { it.onUidChanged() }
        }
    }

    // Tries the local file first, then each provider of the retrieve chain in order.
    suspend fun fetchUid(): String {
        // A UID from the local file is copied into preferences only, since the file already holds
        // it.
        localFileProvider.getUid()?.let { uid ->
            prefsProvider.saveUid(uid)
            return uid
        }
        retrieveChain.get().forEach {
            // Empty strings count as missing, so the loop moves on to the next provider.
            val uid = it.getUid()?.takeIf { id -> id.isNotEmpty() }
            if (uid != null) {
                persistUid(uid)
                return uid
            }
        }
        error("UID must be returned from one of the providers")
    }

    suspend fun persistUid(newUid: String) {
        prefsProvider.saveUid(newUid)
        localFileProvider.saveUid(newUid)
    }

    override fun registerActivityCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(application))
    }

    inner class ActivityCallbacks(
        private val application: Application
    ) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Creating a LocalUidFileProviderActivity neither starts a fetch nor unregisters, so
            // the first other activity does both.
            if (activity is LocalUidFileProviderActivity) return
            scope.launch {
                if (uid != null) return@launch

                logger.debug(
                    LogMarker.uid,
                    "Activity '${activity.javaClass.name}' is created, retrieving UID from external app..."
                )
                storeUid(fetchUid())
            }
            // Unregistering right after launching means the fetch is attempted at most once per
            // registration, whether it succeeds or throws.
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    /**
     * Only modified and iterated through the synchronized helpers, so listeners can be added from
     * any thread.
     */
    internal val uidListeners = mutableListOf<UidProvider.UidListener>()

    override fun addListener(listener: UidProvider.UidListener) {
        uidListeners.addSynchronized(listener)
    }

    override fun removeListener(listener: UidProvider.UidListener) {
        uidListeners.removeSynchronized(listener)
    }
}
