/*
 * Assembles the networking graph: the interface bindings pick the concrete client, parser, cache,
 * discovery and signing classes, and the companion builds the objects that need setup. Requests
 * flow through one OkHttpClient whose interceptor chain adds headers, environment, common query
 * parameters and service discovery before any interceptors the Loader finds. Retrofit puts the
 * Moshi converter on top of that client. The connectivity observer and the file cache are built
 * from injected coroutine scopes. Most bindings carry FelisScope, so each of those is created once
 * per component.
 */
package com.ixtenix.felis.core.di2

import android.content.Context
import android.os.Build
import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.NetworkUtils
import com.ixtenix.felis.core.NetworkUtilsImpl
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.cache.CacheMetadataStore
import com.ixtenix.felis.core.cache.FileStorageCache
import com.ixtenix.felis.core.cache.KeyValueCache
import com.ixtenix.felis.core.cache.LruKeyValueCache
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier
import com.ixtenix.felis.core.inject.qualifiers.MetadataQualifier
import com.ixtenix.felis.core.inject.qualifiers.RemoteConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.StorageCacheQualifier
import com.ixtenix.felis.core.json.MoshiJsonParser
import com.ixtenix.felis.core.json.StringList
import com.ixtenix.felis.core.json.StringListAdapter
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.cache2.CachingHttpClient
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverApi23
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverLegacy
import com.ixtenix.felis.core.networking.interceptor.FelisHttpInterceptor
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.networking.signature.SignatureProvider
import com.ixtenix.felis.core.networking.util.BooleanAdapter
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.query.CommonQueryParamsImpl
import com.ixtenix.felis.core.networking.interceptor.DefaultHeadersInterceptor
import com.ixtenix.felis.core.networking.interceptor.EnvironmentInterceptor
import com.ixtenix.felis.core.networking.interceptor.QueryParamsInterceptor
import com.ixtenix.felis.core.networking.interceptor.ServiceDiscoveryInterceptor
import com.ixtenix.felis.core.query.discovery.ServiceDiscoveryImpl
import com.ixtenix.felis.core.signature.SignatureProviderImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * Used for both the read and write timeouts, 30000 ms being 30 s; the connect timeout keeps
 * OkHttp's default.
 */
private const val TIMEOUT_MILLIS: Long = 30000

@Module
abstract class NetworkModule {

    @FelisScope
    @Binds
    abstract fun bindNetworkUtils(networkUtils: NetworkUtilsImpl): NetworkUtils

    @FelisScope
    @Binds
    abstract fun bindCommonQueryParamsProvider(commonQueryParamsProvider: CommonQueryParamsImpl): CommonQueryParamsProvider

    /**
     * Every FelisHttpClient request gets the CachingHttpClient, shared within the scope.
     */
    @FelisScope
    @Binds
    abstract fun bindFelisHttpClient(httpClient: CachingHttpClient): FelisHttpClient

    @FelisScope
    @Binds
    abstract fun bindServiceDiscoveryInternal(serviceDiscovery: ServiceDiscoveryImpl): ServiceDiscoveryInternal

    @FelisScope
    @Binds
    abstract fun bindSignatureProvider(signatureProvider: SignatureProviderImpl): SignatureProvider

    @FelisScope
    @Binds
    abstract fun bindJsonParser(jsonParser: MoshiJsonParser): JsonParser

    /**
     * LruKeyValueCache answers every KeyValueCache request, one instance per scope.
     */
    @FelisScope
    @Binds
    abstract fun bindKeyValueCache(memoryCache: LruKeyValueCache): KeyValueCache


    @Module
    companion object NetworkProviders {

        /**
         * dagger.Lazy defers producing the directory File until FileStorageCache first calls
         * get(), rather than when this provider runs.
         */
        @Provides
        @FelisScope
        fun provideStorageCache(
            @StorageCacheQualifier
            dir: dagger.Lazy<File>,
            storageMetadata: CacheMetadataStore,
            @RemoteConfigQualifier
            scope: CoroutineScope
        ): StorageCache {
            return FileStorageCache(dir, storageMetadata, scope)
        }

        /**
         * Chooses by the running OS. API 23 (M) and above get ConnectivityObserverApi23, while a
         * device on API 21 gets ConnectivityObserverLegacy. Both receive the same context,
         * application state and scope.
         */
        @Provides
        @FelisScope
        fun provideConnectivityObserver(
            context: Context,
            applicationState: ApplicationState,
            @DatabaseQualifier
            scope: CoroutineScope
        ): ConnectivityObserver {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConnectivityObserverApi23(context, applicationState, scope)
            } else {
                ConnectivityObserverLegacy(context, applicationState, scope)
            }
        }

        /**
         * Unscoped, but it returns the scoped ServiceDiscoveryInternal, so ServiceDiscovery and
         * ServiceDiscoveryInternal requests resolve to the same ServiceDiscoveryImpl object.
         */
        @Provides
        fun provideServiceDiscovery(serviceDiscoveryInternal: ServiceDiscoveryInternal): ServiceDiscovery =
            serviceDiscoveryInternal

        /**
         * Scoped, so Retrofit's converter and any other Moshi consumer share one instance.
         */
        @Provides
        @FelisScope
        fun provideMoshi(): Moshi {
            return Moshi.Builder()
                .add(StringList::class.java, StringListAdapter())
                .add(BooleanAdapter())
                // Reflection for the classes without a written adapter; written ones still win.
                .add(KotlinJsonAdapterFactory())
                .build()
        }

        /**
         * Unscoped: each call asks the Loader anew. Because provideOkHttpClient is scoped, the
         * list is read once for the client within a component.
         */
        @Provides
        fun provideHttpInterceptors(loader: Loader): List<FelisHttpInterceptor> {
            return loader.loadImplementationMultiple(FelisHttpInterceptor::class.java)
        }

        /**
         * customInterceptors is nullable; a null list adds nothing to the chain.
         */
        @Provides
        @FelisScope
        fun provideOkHttpClient(
            @MetadataQualifier
            dispatcher: CoroutineDispatcher,
            environmentInfo: EnvironmentInfo,
            serviceDiscovery: ServiceDiscovery,
            commonQueryParamsProvider: CommonQueryParamsProvider,
            customInterceptors: List<@JvmSuppressWildcards FelisHttpInterceptor>?,
        ): OkHttpClient {
            // Application interceptors run in the order added. Each built-in interceptor sees the
            // request after the ones above it have handled it, and custom interceptors run last,
            // after service discovery.
            return OkHttpClient().newBuilder()
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .dispatcher(Dispatcher(dispatcher.asExecutor() as ExecutorService))
                .addInterceptor(DefaultHeadersInterceptor())
                .addInterceptor(EnvironmentInterceptor(environmentInfo))
                .addInterceptor(QueryParamsInterceptor(commonQueryParamsProvider))
                .addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))
                .apply {
                    // With null, the chain keeps just the four built-in interceptors.
                    customInterceptors?.forEach {
                        addInterceptor(it)
                    }
                }
                .build()
        }

        @Provides
        @FelisScope
        fun provideRetrofit(
            okHttpClient: OkHttpClient,
            moshi: Moshi,
        ): Retrofit {
            // Bodies are converted with the injected Moshi, so its adapters apply to every
            // Retrofit interface created from this instance, such as O7AnalyticsApi.
            return Retrofit.Builder()
                .baseUrl("https://localhost/") // Retrofit requires a base URL
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(okHttpClient)
                .build()
        }
    }
}
