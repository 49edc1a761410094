/*
 * Collects app, device and locale facts for the library: the platform string, installer, version,
 * user agent, a persisted app token, locale codes, a storage path and the advertising ID. Most
 * values are computed once on first read, and the locale-based ones and the platform sit in
 * resettable caches. Construction starts loading the advertising ID and touches disk-backed values
 * in the background. A resume that follows a pause reloads the advertising ID and clears the
 * locale caches. requireAdvertisingIdInfo blocks up to five seconds for the first load only.
 */
package com.ixtenix.felis.core.info

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.advertisingid.AdvertisingIdInfo
import com.ixtenix.felis.advertisingid.AdvertisingIdRetriever
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.environment.uid.UidProvider
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.PreferencesQualifier
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.util2.SafeLazy
import dagger.Lazy
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger

class EnvironmentInfoImpl @Inject constructor(
    applicationState: ApplicationState,
    private val context: Context,
    private val uidRetriever: UidProvider,
    private val advertisingIdRetriever: Lazy<AdvertisingIdRetriever>,
    @PreferencesQualifier private val prefs: Lazy<SharedPreferences>,
    @AnalyticsQualifier private val defaultDispatcher: CoroutineDispatcher,
    @TimerQualifier private val storageDispatcher: CoroutineDispatcher,
    @ConfigQualifier private val scope: CoroutineScope,
    override val deviceInfo: DeviceInfo
) : EnvironmentInfoInternal, LifecycleObserver {

    companion object {
        private const val DEFAULT_COUNTRY_CODE = "ZZ"

        const val APP_TOKEN_KEY = "EnvironmentInfo.appToken"
    }

    private val logger: Logger = logger()
    /**
     * Counted down only by the first advertising ID load from warmUp, so reloads after resume
     * never affect waiters.
     */
    private val readyLatch = CountDownLatch(1)
    override val startupTime = System.currentTimeMillis()
    /**
     * Lets onAppResume tell a real pause-resume cycle apart from the first ON_RESUME after
     * registration.
     */
    private var paused = false

    private var platformSuffix: String? = null

    /**
     * With restId "x" and suffix "-beta" the platform becomes "Android-x-beta"; with an empty
     * restId and no suffix it is just "Android".
     */
    private val platformCache = SafeLazy {
        val restId = context.getString(R.string.felis_config_rest_id)
        val prefix = if (restId.isEmpty()) "Android" else "Android-$restId"
        platformSuffix?.let {
            "$prefix$it"
        } ?: prefix
    }
    override val platform by platformCache

    override val appId by lazy {
        context.packageName
    }

    /**
     * On API 30 and above the install source API is used; a thrown error, a null or an empty name
     * all yield "unknown".
     */
    override val appInstallerPackageName by lazy {
        (runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(appId).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(appId)
            }
        }).getOrNull()?.takeIf { it.isNotEmpty() } ?: "unknown"
    }

    override val appToken by lazy {
        // A stored token is reused across launches; otherwise a random UUID is created and written
        // through the androidx edit helper.
        prefs.get().getString(APP_TOKEN_KEY, null) ?: UUID.randomUUID().toString().also { token ->
            prefs.get().edit { putString(APP_TOKEN_KEY, token) }
        }
    }

    /**
     * On API 28 and above the long version code is used; any exception is logged and gives 1.
     */
    override val appVersionCode by lazy {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            logger.error(LogMarker.environmentInfo, "Error while retrieving version code", e)
            1L
        }
    }

    override val appVersionName by lazy {
        // Only NameNotFoundException is caught, and it gives an empty name.
        try {
            context.packageManager.getPackageInfo(appId, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            logger.error(LogMarker.environmentInfo, "Couldn't retrieve app version", e)
            ""
        }
    }

    override val userAgentName by lazy {
        // Produces, for example, "name/1.2 (app.id; Android-x; libVersion) (gzip)".
        val name = context.getString(R.string.felis_config_application_id)
        "$name/$appVersionName ($appId; $platform; $libraryVersion) (gzip)"
    }

    private val appLanguageProvider = SafeLazy {
        context.getString(R.string.o7feliscore_app_language)
    }
    override val appLanguage by appLanguageProvider

    private val localeCodeProvider = SafeLazy {
        localeCache.get().toLanguageTag()
    }
    override val localeCode by localeCodeProvider

    private val countryCodeProvider = SafeLazy {
        // A locale with no country falls back to "ZZ".
        localeCache.get().country.ifEmpty { DEFAULT_COUNTRY_CODE }
    }
    override val countryCode by countryCodeProvider

    /**
     * Takes the first locale of the system configuration, not the app's, and falls back to
     * Locale.getDefault() when that list is empty.
     */
    private val localeCache = SafeLazy {
        val localeList = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        if (!localeList.isEmpty) {
            localeList.get(0)
        } else {
            logger.warn(LogMarker.environmentInfo, "ConfigurationCompat returned empty locales")
            Locale.getDefault()
        }
    }

    override val internalStoragePath by lazy {
        // The mkdirs result is ignored, so the path is returned even if the directory was not
        // created.
        File(context.filesDir, ".outfit7").apply {
            mkdirs()
        }.absolutePath
    }

    /**
     * Read from resources on every access rather than cached.
     */
    override val appStoreId get() = context.getString(R.string.felis_app_store_id)

    override val libraryVersion get() = context.getString(R.string.outfit7_android_library_version)

    /**
     * The getter is synchronized because the value is written from coroutines and read from other
     * threads.
     */
    @get:Synchronized
    override var advertisingIdInfo: AdvertisingIdInfo? = null
        private set

    override val uid get() = uidRetriever.uid

    init {
        // Loading starts before the observer is registered, so the first ON_RESUME, which comes
        // with no preceding pause, does not load a second time.
        warmUp()
        applicationState.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onAppPause() {
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onAppResume() {
        // Only a resume that follows a pause reloads the advertising ID and clears the locale
        // caches, which picks up a locale change made while the app was in the background.
        if (paused) {
            paused = false
        } else {
            return
        }
        loadAdvertisingId(false)
        invalidateCaches()
    }

    private fun warmUp() {
        loadAdvertisingId(true)
        // Reading these lazies here does their file and preferences work on storageDispatcher, so
        // later readers find the values already computed.
        scope.launch(storageDispatcher) {
            internalStoragePath
            appToken
        }
    }

    /**
     * countDown is true only for the warm-up call, which releases requireAdvertisingIdInfo waiters
     * once the first attempt ends.
     */
    private fun loadAdvertisingId(countDown: Boolean) {
        scope.launch {
            val retriever = advertisingIdRetriever.get()
            if (retriever == null) {
                logger.info(LogMarker.advertisingId, "Skip loading advertising ID, implementation is not provided.")
            } else {
                advertisingIdInfo = retriever.retrieveInfo(context)
            }

            if (countDown) {
                readyLatch.countDown()
            }
        }
    }

    private fun invalidateCaches() {
        // localeCache is reset together with the three providers, because localeCode and
        // countryCode read it.
        localeCache.reset()
        appLanguageProvider.reset()
        localeCodeProvider.reset()
        countryCodeProvider.reset()
    }

    override suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo? = withContext(defaultDispatcher) {
        // Interruption is swallowed and a timeout is not checked, so after five seconds the
        // current value, possibly null, is returned.
        runCatching {
            // Since this use accessed from the thread pool it is safe to occupy the thread
            readyLatch.await(5, TimeUnit.SECONDS)
        }
        advertisingIdInfo
    }

    override fun setPlatformSuffix(suffix: String?) {
        logger.debug("Set platform suffix: $suffix")
        platformSuffix = suffix
        // The platform cache is reset here so that the stored platform is built again with the new
        // suffix.
        platformCache.reset()
    }

    /**
     * Delegates to the UID provider.
     */
    override suspend fun waitForUid(): String = uidRetriever.waitForUid()
}
