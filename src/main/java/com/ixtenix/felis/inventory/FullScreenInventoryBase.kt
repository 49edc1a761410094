/*
 * Drives loading and showing of one full-screen ad slot through an injected O7Ads instance.
 * Subclasses supply the actual load and show calls, the delays and which auto-load events apply.
 * Callers register callbacks through load and show, and the fixed loadCallback and showCallback
 * objects route results into adLoaded, adLoadFailed, adShown, adShowFailed and adDismissed, which
 * forward them to the latest registered callbacks. startLoading is the single gate: it needs a
 * prior load call, network, an ads config and no load in flight, and then schedules the load after
 * loadDelay on the main dispatcher. setUp must run first, since it injects the fields, attaches
 * the lifecycle observer and subscribes to config; pause and resume then cancel pending loads and
 * shift the stored timestamps.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier as DefaultCoroutineScope
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier as MainCoroutineDispatcher
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.core.info.EnvironmentInfoInternal
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import com.ixtenix.felis.inventory.di.InventoryComponent
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class FullScreenInventoryBase : FullScreenInventoryInternal, LifecycleObserver, Session.Listener {

    @Inject
    internal lateinit var config: Config

    @Inject
    lateinit var session: Session

    abstract val isLegacyAutoLoadAllowed: Boolean

    @Inject
    lateinit var lifecycle: Lifecycle

    abstract fun Session.setCurrentScene()

    @Inject
    @JvmField
    var o7Ads: O7Ads? = null

    @Inject
    lateinit var connectivityObserver: ConnectivityObserver

    @Inject
    lateinit var environmentInfo: EnvironmentInfoInternal

    abstract fun O7Ads.show(
        activity: Activity?,
        callback: O7AdsShowCallback,
    ): Unit?

    abstract fun O7Ads.load(
        activity: Activity?,
        callback: O7AdsLoadCallback,
    ): Unit?

    abstract val loadDelay: Long

    /**
     * True from just before the load call until adLoaded or adLoadFailed, and also cleared by
     * load(); while it is true, startLoading schedules nothing.
     */
    internal val isNavidadLoading = AtomicBoolean()

    abstract val showDelay: Long

    @Inject
    lateinit var activity: Activity

    abstract val defaultInitialWaitDuration: Long

    abstract val autoLoadEventSet: Set<AutoLoadEvent>

    // Required for the way NavidAd SDK dictates how it can be integrated. Remove once it is resolved.
    @Deprecated("NavidAd debug lib dictates how it can integrated. Remove once this constraint is resolved.")
    private val loadCallback =
        object : O7AdsLoadCallback {
            // Both callback objects are created once and reused for every request. The per-request
            // lambdas live in loadCallbackReference and showCallbackReference, so each new load or
            // show call replaces the previous caller's callbacks.
            override fun onAdLoadFailed(adUnits: AdUnits) {
                adLoadFailed()
            }

            override fun onAdLoaded(adUnits: AdUnits) {
                adLoaded()
            }
        }

    // Required for the way NavidAd SDK dictates how it can be integrated. Remove once it is resolved.
    @Deprecated("NavidAd debug lib dictates how it can integrated. Remove once this constraint is resolved.")
    private val showCallback =
        object : O7AdsShowCallback {
            override fun onOfflineAdClicked(adUnits: AdUnits?) {}

            override fun onAdClicked(
                adUnits: AdUnits?,
                adProviderId: String,
            ) {}

            override fun onAdWillShow(
                adUnits: AdUnits?,
                adProviderId: String,
            ) {}

            override fun onAdDismissed(
                adUnits: AdUnits?,
                adProviderId: String,
                canReward: Boolean,
            ) {
                adDismissed(adProviderId, canReward)
            }

            override fun onAdShowFailed(
                adUnits: AdUnits?,
                adProviderId: String,
                error: String?,
            ) {
                adShowFailed(adProviderId)
            }

            override fun onAdShown(
                adUnits: AdUnits?,
                adProviderId: String,
            ) {
                adShown(adUnits, adProviderId)
            }
        }

    /**
     * Millisecond wall-clock marks of ad events; zero means the mark has not been recorded since
     * the last session reset.
     */
    class TimeStamp {
        var loaded = 0L
        var dismissed = 0L
        var loadFailed = 0L
        var paused = 0L
        var sessionStarted = 0L

        /**
         * Returns how far a mark must move forward to skip the pause. Only marks that are set (at
         * least 1) and older than paused get to - paused. Example: loaded 1000, paused 5000, to
         * 8000 gives 3000, so loaded becomes 4000.
         */
        private fun addPauseConditionally(
            ts: Long,
            to: Long,
        ): Long = if (1L <= ts && paused > ts) to - paused else 0L

        /**
         * Called on resume. With no pause recorded yet nothing shifts, and marks set after the
         * pause stay as they are.
         */
        internal fun addPausedDuration(to: Long) {
            if (paused > 0L) {
                loaded += addPauseConditionally(loaded, to)
                dismissed += addPauseConditionally(dismissed, to)
                loadFailed += addPauseConditionally(loadFailed, to)
                sessionStarted += addPauseConditionally(sessionStarted, to)
            }
        }

        /**
         * Clears every mark including paused, so a pause from the previous session no longer
         * shifts anything.
         */
        internal fun resetOnNewSession(currentTime: Long) {
            loaded = 0L
            dismissed = 0L
            loadFailed = 0L
            paused = 0L
            sessionStarted = currentTime
        }
    }

    enum class AutoLoadEvent {
        OnLoadStart,
        OnLoadFailed,
        OnNewSession,
        OnResume,
        OnShowFinish,
        OnNetworkAvailable,
        OnConfigurationAvailable,
    }

    /**
     * These events pass startLoading's event check for every subclass; other events pass only if
     * they are listed in autoLoadEventSet.
     */
    private val defaultAutoLoadEventSet =
        setOf(
            AutoLoadEvent.OnLoadStart,
            AutoLoadEvent.OnNetworkAvailable,
            AutoLoadEvent.OnConfigurationAvailable,
        )

    @Inject
    @DefaultCoroutineScope
    lateinit var defaultScope: CoroutineScope

    @Inject
    @MainCoroutineScope
    lateinit var mainScope: CoroutineScope

    @Inject
    @MainCoroutineDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Tracks only the delayed scheduling step, and is guarded by the lock on this in both
     * startLoading and stopLoadCycle.
     */
    private var loaderJob: Job? = null

    val timeStamp: TimeStamp = TimeStamp()

    var adsConfig: Ads? = null

    /**
     * Set by load() when the network is down, and consumed once by connectivityListener.
     */
    private var loadOnNoConnectivity: Boolean = false

    private var adsConfigLiveData: LiveData<Ads?>? = null

    private val loadCallbackReference = AtomicReference<LoadCallback>(null)
    private val showCallbackReference = AtomicReference<ShowCallback>(null)

    override fun load(
        onLoad: () -> Unit,
        onFail: () -> Unit,
    ) {
        // getAndSet clears the in-flight flag even when no job exists, so a new load is not
        // blocked by an earlier one that never reported back.
        val isLoaderJobActive =
            isNavidadLoading.getAndSet(false) && loaderJob != null
        if (isLoaderJobActive) {
            loaderJob?.cancel()
        }
        loadCallbackReference.set(LoadCallback(onLoad, onFail))
        // Remembering the offline state lets the connectivity listener retry once the network
        // returns.
        loadOnNoConnectivity = !connectivityObserver.isNetworkAvailable()
        startLoading()
    }

    override fun load(context: Context) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResume() {
        // Must run before startLoading so the marks already exclude the time spent paused.
        timeStamp.addPausedDuration(currentTime())
        if (isLegacyAutoLoadAllowed) startLoading(AutoLoadEvent.OnResume)
        // Paired with the removal in stopLoadCycle, so connectivity changes only trigger loads
        // while the screen is resumed.
        connectivityObserver.addListener(connectivityListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun stopLoadCycle() =
        synchronized(this) {
            // Recorded so the next onResume can shift older marks by the paused duration.
            timeStamp.paused = currentTime()
            // Cancelling here drops a load still waiting out loadDelay; a load already handed to
            // O7Ads is not affected.
            loaderJob?.cancel()
            connectivityObserver.removeListener(connectivityListener)
        }

    fun currentTime(): Long = Calendar.getInstance().timeInMillis

    /**
     * Session listeners are registered only between start and stop, so onNewSession is not
     * delivered while stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    internal fun onStart() = session.addListener(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    internal fun onStop() = session.removeListener(this)

    private val connectivityListener =
        object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkAvailable() {
                // The flag is reset first so repeated availability notifications cause at most one
                // load attempt.
                if (loadOnNoConnectivity) {
                    loadOnNoConnectivity = false
                    startLoading(AutoLoadEvent.OnNetworkAvailable)
                }
            }
        }

    override fun setUp(component: InventoryComponent) {
        // Injection has to happen before anything else here, since lifecycle, config and
        // environmentInfo are injected fields.
        component.inject(this)
        lifecycle.addObserver(this)
        adsConfigLiveData =
            config.subscribeTo { getAds() }.apply {
                // observeForever keeps the observer for the object's lifetime. Every config
                // update, including null, replaces adsConfig, and a null value makes later
                // startLoading calls wait.
                observeForever(
                    object : Observer<Ads?> {
                        override fun onChanged(adsConfig: Ads?) {
                            this@FullScreenInventoryBase.adsConfig = adsConfig
                            startLoading(AutoLoadEvent.OnConfigurationAvailable)
                        }
                    },
                )
            }
        // The startup time seeds sessionStarted, so the first session is measured from app start
        // rather than from setUp.
        timeStamp.resetOnNewSession(environmentInfo.startupTime)
    }

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
    ): Boolean {
        // Any positive showDelay refuses the show without storing callbacks.
        if (showDelay > 0L) return false
        else {
            showCallbackReference.set(
                ShowCallback(onShow, onClose, onFail),
            )

            mainScope.launch(mainDispatcher) {
                o7Ads?.show(activity, showCallback)
            }

            // True means only that the show was dispatched; the outcome arrives later through the
            // stored callbacks.
            return true
        }
    }

    /**
     * Returns the part of duration still left after since, clamped to 0..duration. Example: since
     * 1000, duration 5000, current 3000 gives 3000; current 7000 gives -1000, clamped to 0; a
     * current before since is capped at 5000.
     */
    fun timeElapsed(
        since: Long,
        duration: Long,
        current: Long,
    ): Long {
        val time = since - current + duration
        return min(max(time, 0L), duration)
    }

    /**
     * A waiting load is dropped and all marks restart from now before any legacy reload.
     */
    override fun onNewSession() {
        loaderJob?.cancel()
        timeStamp.resetOnNewSession(currentTime())
        if (isLegacyAutoLoadAllowed) startLoading(AutoLoadEvent.OnNewSession)
    }

    private fun adShown(
        adUnits: AdUnits?,
        adProviderId: String,
    ) {
        FelisErrorReporting.addMetadata("O7", "lastShownAdProvider", adProviderId)
        // The breadcrumb label uses the ad unit type id, or "full-screen" when adUnits or its type
        // is null.
        FelisErrorReporting.reportBreadcrumbWithMetadata(
            "${adUnits?.type?.id ?: "full-screen"} ad shown",
            mapOf("adProviderId" to adProviderId),
            FelisErrorReportingBreadcrumbType.Manual,
        )
        session.setCurrentScene()
        // showCallbackReference is null until show() has been called, and in that case the invoke
        // is skipped.
        showCallbackReference.get()?.onShow?.invoke(adProviderId)
    }

    private fun adShowFailed(adProviderId: String) {
        showCallbackReference.get()?.onFail?.invoke(adProviderId)
        if (isLegacyAutoLoadAllowed) startLoading(AutoLoadEvent.OnShowFinish)
    }

    private fun adLoaded() {
        // Clearing the flag before invoking onLoad lets a load triggered from that callback pass
        // startLoading.
        isNavidadLoading.set(false)
        timeStamp.loaded = currentTime()
        loadCallbackReference.get()?.onLoad?.invoke()
    }

    /**
     * OnLoadFailed is not in defaultAutoLoadEventSet, so the retry below passes startLoading's
     * event check only when autoLoadEventSet includes it.
     */
    private fun adLoadFailed() {
        isNavidadLoading.set(false)
        timeStamp.loadFailed = currentTime()
        loadCallbackReference.get()?.onFail?.invoke()
        // Every failure schedules another attempt through the default event set, paced by
        // loadDelay.
        startLoading(AutoLoadEvent.OnLoadFailed)
    }

    private fun adDismissed(
        adProviderId: String,
        canReward: Boolean,
    ) {
        val currentTime = currentTime()
        timeStamp.dismissed = currentTime
        showCallbackReference.get()?.onClose?.invoke(adProviderId, canReward)
        if (isLegacyAutoLoadAllowed) startLoading(AutoLoadEvent.OnShowFinish)
    }

    /**
     * With no argument the event is OnLoadStart, which always passes the event check.
     */
    internal fun startLoading(event: AutoLoadEvent = AutoLoadEvent.OnLoadStart) {
        // Nothing loads before load() has registered callbacks, so config or network events alone
        // never start a load.
        val isLoadCallbackReferenceInitialized = loadCallbackReference.get() != null
        val isLegacyAutoLoadRequest = (event in defaultAutoLoadEventSet) || (event in autoLoadEventSet)
        if (isLoadCallbackReferenceInitialized && isLegacyAutoLoadRequest) {
            val isNetworkAvailable = connectivityObserver.isNetworkAvailable()
            val isAdsConfigurationAvailable = adsConfig != null
            val isNavidadReadyToLoad = !isNavidadLoading.get()
            if (
                isNetworkAvailable &&
                isAdsConfigurationAvailable &&
                isNavidadReadyToLoad
            ) {
                synchronized(this) {
                    val isLoaderJobIdle = loaderJob?.isCompleted != false // Complete if null as this means that loader was never launched.
                    if (isLoaderJobIdle) {
                        loaderJob =
                            defaultScope.launch {
                                delay(loadDelay)
                                mainScope.launch(mainDispatcher) {
                                    // The flag is set before the load call, so a callback that
                                    // arrives synchronously and clears it is not overwritten.
                                    isNavidadLoading.set(true)
                                    o7Ads?.load(activity, loadCallback)
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Holds the caller's lambdas from one load() call, and is replaced whole on the next call.
     */
    data class LoadCallback(
        val onLoad: () -> Unit,
        val onFail: () -> Unit,
    )

    /**
     * Holds the lambdas from one show() call: onShow and onFail take the provider id, and onClose
     * also takes whether a reward may be granted.
     */
    data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit,
    )
}
