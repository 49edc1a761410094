/*
 * Supplies the graph's coroutine dispatchers and scopes, matched by qualifier annotation. The
 * method name plays no part in which binding a provider fills. The four ThreadUtils dispatchers
 * and the two Dispatchers.Main variants are FelisScope, so each is built once per component and
 * shared. Each scope provider takes one of those dispatchers by qualifier and pairs it with a new
 * SupervisorJob. The scope providers have no scope annotation, so every injection site gets its
 * own CoroutineScope that can be cancelled separately.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier
import com.ixtenix.felis.core.inject.qualifiers.MetadataQualifier
import com.ixtenix.felis.core.inject.qualifiers.MigrationQualifier
import com.ixtenix.felis.core.inject.qualifiers.NetworkQualifier
import com.ixtenix.felis.core.inject.qualifiers.RemoteConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.RetrofitQualifier
import com.ixtenix.felis.core.inject.qualifiers.SessionQualifier
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import com.ixtenix.felis.core.util2.ThreadUtils

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
abstract class CoroutineModule {

    @Module
    companion object {

        @FelisScope
        @AnalyticsQualifier
        @Provides
        @JvmStatic
        fun defaultDispatcher(): CoroutineDispatcher {
            // Bound as @AnalyticsQualifier; it backs the @ConfigQualifier scope and is also
            // injected directly elsewhere under that qualifier.
            return ThreadUtils.createDispatcher(
                "default",
                4
            )
        }

        @FelisScope
        @ApplicationStateQualifier
        @Provides
        @JvmStatic
        fun mainDispatcher(): CoroutineDispatcher {
            // Dispatchers.Main always posts work to the main thread, even when the caller is
            // already on it.
            return Dispatchers.Main
        }

        @FelisScope
        @RetrofitQualifier
        @Provides
        @JvmStatic
        fun immediateDispatcher(): CoroutineDispatcher {
            // Main.immediate runs the block in place when the caller is already on the main
            // thread, and only dispatches otherwise.
            return Dispatchers.Main.immediate
        }

        @FelisScope
        @SessionQualifier
        @Provides
        @JvmStatic
        fun singleDispatcher(): CoroutineDispatcher {
            // Created with 1 under @SessionQualifier; the @MigrationQualifier scope is built on
            // it.
            return ThreadUtils.createDispatcher(
                "single",
                1
            )
        }

        @FelisScope
        @MetadataQualifier
        @Provides
        @JvmStatic
        fun networkDispatcher(): CoroutineDispatcher {
            return ThreadUtils.createDispatcher(
                "network",
                4
            )
        }

        @FelisScope
        @TimerQualifier
        @Provides
        @JvmStatic
        fun storageDispatcher(): CoroutineDispatcher {
            return ThreadUtils.createDispatcher(
                "storage",
                2
            )
        }

        @DatabaseQualifier
        @Provides
        @JvmStatic
        fun immediateScope(
            @ApplicationStateQualifier dispatcher: CoroutineDispatcher
        ): CoroutineScope {
            // With SupervisorJob, a failing child does not cancel the scope or its siblings; the
            // scope stays active until its owner cancels the job.
            return CoroutineScope(
                dispatcher + SupervisorJob()
            )
        }

        @ConfigQualifier
        @Provides
        @JvmStatic
        fun defaultScope(
            @AnalyticsQualifier dispatcher: CoroutineDispatcher
        ): CoroutineScope {
            return CoroutineScope(
                dispatcher + SupervisorJob()
            )
        }

        @NetworkQualifier
        @Provides
        @JvmStatic
        fun mainScope(
            @RetrofitQualifier dispatcher: CoroutineDispatcher
        ): CoroutineScope {
            return CoroutineScope(
                dispatcher + SupervisorJob()
            )
        }

        @RemoteConfigQualifier
        @Provides
        @JvmStatic
        fun singleScope(
            @TimerQualifier dispatcher: CoroutineDispatcher
        ): CoroutineScope {
            return CoroutineScope(
                dispatcher + SupervisorJob()
            )
        }

        @MigrationQualifier
        @Provides
        @JvmStatic
        fun networkScope(
            @SessionQualifier dispatcher: CoroutineDispatcher
        ): CoroutineScope {
            return CoroutineScope(
                dispatcher + SupervisorJob()
            )
        }
    }
}
