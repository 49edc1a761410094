/*
 * Checks that code runs on the main looper thread, times a suspending call with debug logs, and
 * builds coroutine dispatchers backed by fixed thread pools with named threads.
 */
package com.ixtenix.felis.core.util2

import android.os.Build
import android.os.Looper
import com.google.common.util.concurrent.ThreadFactoryBuilder
import com.ixtenix.felis.base.utils.logger
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import org.slf4j.Marker

object ThreadUtils {

    @Suppress("DEPRECATION")
    private fun isMainThread(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Looper.getMainLooper().isCurrentThread ||
                Thread.currentThread() == Looper.getMainLooper().thread

    suspend fun awaitWithLogging(marker: Marker, name: String, call: suspend () -> Unit) {
        val logger = logger()
        logger.debug(marker, "Waiting for $name...")
        val beforeTs = System.currentTimeMillis()
        // The elapsed time is logged only if call returns normally. An exception skips the second
        // log.
        call()
        val afterTs = System.currentTimeMillis()
        logger.debug(marker, "Waiting for $name finished, total waiting time: ${afterTs - beforeTs} ms")
    }

    fun createDispatcher(name: String, numberOfThreads: Int): CoroutineDispatcher {
        val threadFactory = ThreadFactoryBuilder().setNameFormat("felis-$name-%d").build()
        return Executors.newFixedThreadPool(numberOfThreads, threadFactory)
            .asCoroutineDispatcher()
    }

    fun assertMainThread() {
        check(isMainThread()) { "Must be called on main thread" }
    }
}
